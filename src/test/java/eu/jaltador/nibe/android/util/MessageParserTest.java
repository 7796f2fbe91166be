/*
 * Robolectric tests for MessageParser, which turns the text of a reply for controller 7 into an
 * array of entities whose classes depend on the text. Errors and alarms become WarningMessage and
 * InfoMessage with a type number picked by prefix. Status lines become Configuration and setup
 * lines ControllerSetup. A version line yields info, setup and status entities together, and other
 * text comes back as a plain ControllerMessage.
 */
package eu.jaltador.nibe.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.jaltador.nibe.android.Fresh;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.model.Configuration;
import eu.jaltador.nibe.android.model.ControllerInfo;
import eu.jaltador.nibe.android.model.ControllerMessage;
import eu.jaltador.nibe.android.model.ControllerSetup;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.InfoMessage;
import eu.jaltador.nibe.android.model.WarningMessage;

@RunWith(RobolectricTestRunner.class)
public class MessageParserTest {

    private MessageParser parser;

    @Before
    public void setUp() {
        // Runs before the parser and any store are created.
        Fresh.install();
        parser = new MessageParser(RuntimeEnvironment.getApplication());
    }

    /**
     * Parses the text and asserts that the first entity's class is exactly kind, not a subclass,
     * with the actual class name as the failure message. It then returns that entity's type.
     */
    private int type(String message, Class<?> kind) {
        Entity entity = parser.parseMessage(7, message)[0];
        assertTrue(entity.getClass().getSimpleName(), kind == entity.getClass());
        return ((ControllerMessage) entity).getType();
    }

    @Test
    public void errorsByPrefix() {
        assertEquals(1, type("Error command: XYZ", WarningMessage.class));
        assertEquals(2, type("Error userrights: +3725550009", WarningMessage.class));
        assertEquals(3, type("Error pump command: P9", WarningMessage.class));
        // A bare Error with none of the known prefixes gets type 0.
        assertEquals(0, type("Error", WarningMessage.class));
    }

    @Test
    public void alarmsByPrefix() {
        assertEquals(1, type("LOW TEMPERATURE: 4C", InfoMessage.class));
        assertEquals(2, type("NO POWER 3h", InfoMessage.class));
        assertEquals(3, type("SERVICE: filter", InfoMessage.class));
        assertEquals(4, type("HIGH TEMPERATURE: 41C", InfoMessage.class));
    }

    @Test
    public void climateWithModesAndRoomTemperature() {
        Configuration conf = (Configuration) parser.parseMessage(7, "Pump: ON; Mode: COOL; Fan: MAX; Temp: 23C; Room: 25C")[0];
        assertEquals("COOL", conf.getMode());
        assertEquals("MAX", conf.getFanSpeed());
        assertEquals(23, conf.getTargetTemp());
        assertEquals(25, conf.getRoomTemp());
        // Subtype follows the mode: COOL gives 0, T8 gives 1 and T10 gives 2. A room reading of ?
        // is stored as Integer.MIN_VALUE.
        assertEquals(0, conf.getSubtype());
        Configuration t10 = (Configuration) parser.parseMessage(7, "Pump: ON; Mode: T10; Fan: AUTO; Temp: 10C; Room: ?")[0];
        assertEquals(2, t10.getSubtype());
        assertEquals(Integer.MIN_VALUE, t10.getRoomTemp());
        assertEquals(1, ((Configuration) parser.parseMessage(7, "Pump: ON; Mode: T8; Fan: AUTO; Temp: 8C; Room: 9C")[0]).getSubtype());
    }

    @Test
    public void configWithUsersRingsAndParams() {
        ControllerSetup setup = (ControllerSetup) parser.parseMessage(7,
                "Owner: +3725559999; Pump: Model-A 1; Users: 5551,5552; Ring: 1,2,3; Param: 5,12,30,35")[0];
        assertEquals("+3725559999", setup.getOwnerNumber());
        // Model-A 1 maps to pump id 2. The three Ring values go to user 1, user 2 and then the
        // owner, and the four Param values fill low temperature, no power, service and high
        // temperature in that order.
        assertEquals(2, setup.getPumpId());
        assertEquals("5551", setup.getUser1Number());
        assertEquals("5552", setup.getUser2Number());
        assertEquals("1", setup.getUser1RingCode());
        assertEquals("2", setup.getUser2RingCode());
        assertEquals("3", setup.getOwnerRingCode());
        assertEquals("5", setup.getLowTemp());
        assertEquals("12", setup.getNoPower());
        assertEquals("30", setup.getService());
        assertEquals("35", setup.getHighTemp());
        ControllerSetup none = (ControllerSetup) parser.parseMessage(7, "Owner: All; Pump: Unknown; Users: All; Ring: All; Param: All")[0];
        // All and Unknown become the NONE_NAME user, the NO_ID pump and a null low temperature.
        assertEquals(Entity.NONE_NAME, none.getUser1Number());
        assertEquals(Entity.NO_ID, none.getPumpId());
        assertNull(none.getLowTemp());
    }

    @Test
    public void versionUpdatesStoredSetupAndStatus() {
        DatabaseStore store = new DatabaseStore(RuntimeEnvironment.getApplication());
        // A setup and a status for controller 7 are saved before parsing. The reply yields info at
        // index 0, setup at 1 and status at 2.
        store.saveSetup(new ControllerSetup(7, "All", 1, new Date()));
        store.saveConfStatus(new Configuration(7, 100, 0, new Date(), "ON", "HEAT", "NORM", 22, 20));
        Entity[] parsed = parser.parseMessage(7, "Ver: 2.7; GSM: 23,Home; Life: 2.5; Owner: 0; Power: ON(12.5V); Pump: Model C 3,OFF; ROOM: 19C");
        ControllerInfo info = (ControllerInfo) parsed[0];
        assertEquals("2.7", info.getFirmwareVersion());
        // Voltage is the number in brackets after the Power state, and the GSM field splits at the
        // comma into signal 23 and area Home.
        assertEquals(12.5, info.getControllerVoltage(), 0.001);
        assertEquals("23", info.getNetworkSignal());
        assertEquals("Home", info.getNetworkArea());
        assertEquals("All", ((ControllerSetup) parsed[1]).getOwnerNumber());
        // Model C 3 maps to pump id 4. The status takes OFF from after the pump name and 19 from
        // ROOM.
        assertEquals(4, ((ControllerSetup) parsed[1]).getPumpId());
        assertEquals("OFF", ((Configuration) parsed[2]).getPower());
        assertEquals(19, ((Configuration) parsed[2]).getRoomTemp());
    }

    @Test
    public void anythingElseIsRawText() {
        // Text matching no known form is a plain ControllerMessage of type 0.
        assertEquals(0, type("Hello from the cabin", ControllerMessage.class));
    }
}
