/*
 * Stand-in for a GSM heat pump controller (test host only). It keeps its own state, reads each
 * command the app sends by SMS, and answers from that state with the reply texts the app's
 * MessageParser reads, delivered as an SMS_RECEIVED broadcast with GSM PDUs from its number.
 * The services the app starts for the broadcast are run as the system would run them.
 */
package eu.jaltador.nibe.android.stubs;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.android.internal.telephony.GsmAlphabet;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import eu.jaltador.nibe.android.service.SMSReaderService;

import static org.robolectric.Shadows.shadowOf;

public class GsmController {

    public final String number;
    public String power = "ON";
    public String mode = "AUTO";
    public String fan = "NORM";
    public int target = 20;
    public int room = 21;
    public String owner = "All";
    public String user1 = "None";
    public String user2 = "None";
    public String pump = "General device";
    public String[] params = {"0", "0", "0", "0"};
    public String firmware = "1.0";
    public String volts = "12.5";
    /** Every command text this controller has read. */
    public final List<String> received = new ArrayList<String>();

    public GsmController(String number) {
        this.number = number;
    }

    /**
     * Lets the radio send the app's next SMS, checks it is for this controller, and answers it.
     */
    public String answerNext() {
        Radio.TextSmsParams sms = Radio.sendOk();
        if (!number.equals(sms.getDestinationAddress())) {
            throw new AssertionError("SMS to " + sms.getDestinationAddress() + " instead of " + number);
        }
        String reply = read(sms.getText());
        deliver(reply);
        return reply;
    }

    /**
     * Applies a command to the state and gives the reply text.
     */
    public String read(String command) {
        received.add(command);
        String[] words = command.trim().split(" ");
        String first = words[0];
        if (first.equals("STATUS")) {
            return status();
        } else if (first.equals("SETUP")) {
            return setup();
        } else if (first.equals("VERSION")) {
            return "Ver: " + firmware + "; GSM: 23,Home; Life: 2.5; Owner: " + owner + "; Power: ON(" + volts
                    + "V); Pump: " + pump + ",ON; ROOM: " + room + "C";
        } else if (first.equals("OFF")) {
            power = "OFF";
            return status();
        } else if (first.equals("T8") || first.equals("T10")) {
            power = "ON";
            mode = first;
            return status();
        } else if (first.matches("AUTO|DRY|COOL|HEAT") && words.length >= 2) {
            power = "ON";
            mode = first;
            target = Integer.parseInt(words[1]);
            fan = words.length > 2 ? words[2] : "AUTO";
            return status();
        } else if (first.matches("P\\d+")) {
            pump = pumpName(first);
            return status();
        } else if (first.matches("9\\d*.*")) {
            for (String word : words) {
                if (!setupWord(word)) {
                    return "Error command: " + word;
                }
            }
            return setup();
        }
        return "Error command: " + command;
    }

    private boolean setupWord(String word) {
        if (word.matches("P\\d+")) {
            pump = pumpName(word);
        } else if (word.equals("930")) {
            owner = "All";
        } else if (word.equals("910")) {
            user1 = "None";
        } else if (word.equals("920")) {
            user2 = "None";
        } else if (word.matches("97[1-4]\\d+")) {
            // 971 to 974 fill the "Param:" list in its order: low temperature, no power, service,
            // high temperature; a value of 0 switches the alarm off.
            String value = word.substring(3);
            params[word.charAt(2) - '1'] = value;
        } else if (word.startsWith("93")) {
            owner = word.substring(2);
        } else if (word.startsWith("91")) {
            user1 = word.substring(2);
        } else if (word.startsWith("92")) {
            user2 = word.substring(2);
        } else {
            return false;
        }
        return true;
    }

    private String pumpName(String code) {
        return code.equals("P1") ? "Model A 1" : code.equals("P2") ? "Model B 2" : code.equals("P3") ? "Model C 3" : "General device";
    }

    public String status() {
        return "Pump: " + power + "; Mode: " + mode + "; Fan: " + fan + "; Temp: " + target + "C; Room: " + room + "C";
    }

    public String setup() {
        String users = user1.equals("None") && user2.equals("None") ? "All" : user1 + "," + user2;
        return "Owner: " + owner + "; Pump: " + pump + "; Users: " + users + "; Ring: 1,2,3; Param: "
                + params[0] + "," + params[1] + "," + params[2] + "," + params[3];
    }

    /**
     * Sends a text to the phone as an SMS from this controller and runs the service the app starts.
     */
    public void deliver(String text) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[]{deliverPdu(number, text)});
        intent.putExtra("format", "3gpp");
        context.sendBroadcast(intent);
        Radio.idle();
        Intent started;
        // Android runs onHandleIntent on a worker thread. Here it runs on the test thread, one
        // started intent at a time, until none is left, and onDestroy is never called.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            SMSReaderService service = Robolectric.buildIntentService(SMSReaderService.class, started).create().get();
            try {
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, started);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        Radio.idle();
    }

    /**
     * An SMS-DELIVER PDU (3GPP TS 23.040) with no service centre, the sender's address, the GSM
     * 7-bit alphabet and a fixed time stamp.
     */
    static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        boolean international = from.startsWith("+");
        String digits = international ? from.substring(1) : from;
        pdu.write(digits.length());
        pdu.write(international ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
            pdu.write((high << 4) | low);
        }
        pdu.write(0x00);
        pdu.write(0x00);
        byte[] timestamp = {0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x00};
        pdu.write(timestamp, 0, timestamp.length);
        try {
            byte[] body = GsmAlphabet.stringToGsm7BitPacked(text);
            pdu.write(body, 0, body.length);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return pdu.toByteArray();
    }
}
