/*
 * Receives incoming SMS broadcasts and keeps only messages whose sender matches a stored
 * controller's phone number. It hands those messages on as one batch to SMSReaderService.
 * onReceive checks the action and holds a partial wake lock while buildSmsBatch reads the PDUs and
 * matches senders. It then starts the service only when the batch is non-empty. The batch's
 * hasMore flag starts true and is cleared as soon as any message has no matching controller.
 */
package eu.jaltador.nibe.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerSms;
import eu.jaltador.nibe.android.model.PagedList;
import eu.jaltador.nibe.android.service.SMSReaderService;

import java.util.ArrayList;
import java.util.List;

public class SMSBroadcastReceiver extends BroadcastReceiver {

	final ScrollsLogger log = ScrollsLogger.getLogger("SMSBroadcastReceiver");
	
	private static WakeLock wakeLock;

	/**
	 * Returns an empty batch with hasMore true when no controllers are stored or the intent
	 * carries no PDUs. Example: three PDUs, two from a known controller and one from an unknown
	 * number, give a batch of size 2 with hasMore false.
	 */
	private PagedList buildSmsBatch(Context context, Intent intent) {
		DatabaseStore store = new DatabaseStore(context);
		ArrayList<ControllerSms> smses = new ArrayList<ControllerSms>();
		
		PagedList batch = new PagedList(smses, true);

		List<Controller> controllers = store.loadControllers();
		if(controllers != null) {
			// Grab an Object list (SMS's)
			Bundle bundle = intent.getExtras();
			Object[] data = (Object[]) bundle.get("pdus");

			if (data == null) {
				return batch;
			}
	
			// Go through all the SMS's
			for (Object object : data) {
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) object);
				// Empty bodies are skipped before matching, so they neither join the batch nor
				// clear hasMore.
				if (TextUtils.isEmpty(sms.getMessageBody())) {
					continue;
				}
	
				String from = sms.getOriginatingAddress();
				String body = sms.getMessageBody();
	
				boolean foundController = false;
				// The first controller whose number compares equal wins, so a sender matching two
				// controllers is filed only under the earlier one in the loaded list.
				for (Controller controller : controllers) {
					// Match the sender with the controller's phone number
					if (TextUtils.isEmpty(controller.getPhoneNumber()) == false &&
							TextUtils.isEmpty(from) == false &&
							PhoneNumberUtils.compare(sms.getDisplayOriginatingAddress(),controller.getPhoneNumber()) ) {
						foundController = true;
						
						ControllerSms cms = new ControllerSms(controller.getId(), controller.getName(), body);
						smses.add(cms);
						
						break;
					}
				}
				
				if(foundController == false) {
					// not every message in this broadcast is from a known controller
					batch.setHasMore(false);
				}
			}
		}
		
		return batch;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction()) == false) {
			log.warn("onReceive: invalid action " + intent);
			return;
		}
		
		log.d("onReceive: " + intent);
		
		// A partial wake lock keeps the CPU running while the database is read; the finally block
		// releases it even if building the batch throws.
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "eu.jaltador.nibe.android.WAKELOCK_SMSBROADCASTRECEIVER");
		wakeLock.acquire();
		
		try {
			PagedList batch = buildSmsBatch(context, intent);
			if(batch.size() > 0) {
				log.d("onReceive: Got " + batch.size() + 
						" messages to us, " + 
						"all messages in this broadcast are for us: " + batch.hasMore());
					
				if(batch.hasMore()) {
				}
				
				// startInService acquires the service's own wake lock before returning, so the
				// device stays awake after this receiver's lock is released below.
				SMSReaderService.startInService(context, batch);
			}
		} finally {
			if(wakeLock != null) {
				wakeLock.release();
			}
		}
	}
}
