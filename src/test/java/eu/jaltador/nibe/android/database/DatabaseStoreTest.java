/*
 * Robolectric tests of DatabaseStore. They check that a group's member names drop a deleted
 * controller, and that saving a configuration status again for the same key replaces the stored
 * row instead of adding one.
 */
package eu.jaltador.nibe.android.database;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.jaltador.nibe.android.Fresh;
import eu.jaltador.nibe.android.model.Configuration;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerGroup;

@RunWith(RobolectricTestRunner.class)
public class DatabaseStoreTest {

    private DatabaseStore store;

    @Before
    public void setUp() {
        // Runs before the store is built.
        Fresh.install();
        store = new DatabaseStore(RuntimeEnvironment.getApplication());
    }

    /**
     * Saves a controller whose number ends in the name's length, so Home gets +372555004 and Cabin
     * +372555005, keeping their numbers distinct.
     */
    private Controller controller(String name) {
        Controller controller = new Controller(-1, name, "+37255500" + name.length(), 5, 1);
        store.saveController(controller);
        return controller;
    }

    @Test
    public void groupLeavesOutADeletedMember() {
        ControllerGroup group = new ControllerGroup("Both");
        Controller home = controller("Home");
        group.addController(home);
        group.addController(controller("Cabin"));
        long id = store.saveGroup(group);
        assertEquals("Home, Cabin", store.loadGroup(id).getControllerNames());

        // After the member is deleted, both loadGroups() and loadGroup(id) list only Cabin.
        store.deleteController(home.getId());
        assertEquals("Cabin", store.loadGroups().get(0).getControllerNames());
        assertEquals("Cabin", store.loadGroup(id).getControllerNames());
    }

    @Test
    public void statusIsUpsertedByControllerAndByGroup() {
        // Two saves for key (3, 100) leave the later mode COOL, and the row saved through the
        // other constructor under (3, 104) is kept apart from it.
        store.saveConfStatus(new Configuration(3, 100, 0, new Date(), "ON", "HEAT", "NORM", 22, 20));
        store.saveConfStatus(new Configuration(3, 100, 0, new Date(), "OFF", "COOL", "MAX", 18, 21));
        store.saveConfStatus(new Configuration(-1, 3, 104, 0, new Date(), "ON", "DRY", "AUTO", 24, 0));
        assertEquals("COOL", store.loadConfStatus(3, 100).getMode());
        assertEquals("DRY", store.loadConfStatus(3, 104).getMode());
        // Saving (3, 104) again replaces target 24 with 25, while (3, 100) keeps its 18.
        store.saveConfStatus(new Configuration(-1, 3, 104, 0, new Date(), "ON", "HEAT", "AUTO", 25, 0));
        assertEquals(25, store.loadConfStatus(3, 104).getTargetTemp());
        assertEquals(18, store.loadConfStatus(3, 100).getTargetTemp());
    }
}
