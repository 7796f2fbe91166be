package eu.jaltador.nibe.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.jaltador.nibe.android.Fresh;
import eu.jaltador.nibe.android.model.Configuration;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerGroup;
import eu.jaltador.nibe.android.model.ControllerInfo;
import eu.jaltador.nibe.android.model.ControllerSetup;

@RunWith(RobolectricTestRunner.class)
public class DatabaseStoreTest {

    private DatabaseStore store;

    @Before
    public void setUp() {
        Fresh.install();
        store = new DatabaseStore(RuntimeEnvironment.getApplication());
    }

    private Controller controller(String name) {
        Controller controller = new Controller(-1, name, "+37255500" + name.length(), 5, 1);
        store.saveController(controller);
        return controller;
    }

    @Test
    public void controllerRoundTrip() {
        Controller saved = controller("Home");
        saved.setName("Cabin");
        store.saveController(saved);
        Controller loaded = store.loadController(saved.getId());
        assertEquals("Cabin", loaded.getName());
        assertEquals(saved.getPhoneNumber(), loaded.getPhoneNumber());
        assertEquals(5, loaded.getContactId());
        assertEquals(1, store.loadControllers().size());
    }

    @Test
    public void groupLeavesOutADeletedMember() {
        ControllerGroup group = new ControllerGroup("Both");
        Controller home = controller("Home");
        group.addController(home);
        group.addController(controller("Cabin"));
        long id = store.saveGroup(group);
        assertEquals("Home, Cabin", store.loadGroup(id).getControllerNames());

        store.deleteController(home.getId());
        assertEquals("Cabin", store.loadGroups().get(0).getControllerNames());
        assertEquals("Cabin", store.loadGroup(id).getControllerNames());
    }

    @Test
    public void setupAndVersionRoundTrip() {
        ControllerSetup setup = new ControllerSetup(3, "+3725559999", 2, new Date());
        setup.setUsers("5551");
        setup.setHighTemp("35");
        store.saveSetup(setup);
        store.saveSetup(setup);
        assertEquals("5551", store.loadSetup(3).getUsers());
        assertEquals("35", store.loadSetup(3).getHighTemp());
        assertEquals("Model A 1", store.loadControllerPump(3).getName());

        store.saveVersion(new ControllerInfo(3, new Date(), "2.7", "ON", 12.5, "23", "Home", new Date(0)));
        assertEquals("Home", store.loadVersion(3).getNetworkArea());
        assertEquals(12.5, store.loadVersion(3).getControllerVoltage(), 0.001);
    }

    @Test
    public void statusIsUpsertedByControllerAndByGroup() {
        store.saveConfStatus(new Configuration(3, 100, 0, new Date(), "ON", "HEAT", "NORM", 22, 20));
        store.saveConfStatus(new Configuration(3, 100, 0, new Date(), "OFF", "COOL", "MAX", 18, 21));
        store.saveConfStatus(new Configuration(-1, 3, 104, 0, new Date(), "ON", "DRY", "AUTO", 24, 0));
        assertEquals("COOL", store.loadConfStatus(3, 100).getMode());
        assertEquals("DRY", store.loadConfStatus(3, 104).getMode());
        store.saveConfStatus(new Configuration(-1, 3, 104, 0, new Date(), "ON", "HEAT", "AUTO", 25, 0));
        assertEquals(25, store.loadConfStatus(3, 104).getTargetTemp());
        assertEquals(18, store.loadConfStatus(3, 100).getTargetTemp());
    }

    @Test
    public void favouritesSavedListedAndDeleted() {
        long first = store.saveConfFavorite(new Configuration(0, 0, new Date(), null, "HEAT", "MIN", 21));
        store.saveConfFavorite(new Configuration(0, 0, new Date(), null, "COOL", "MAX", 19));
        List<Configuration> favourites = store.loadConfFavorites();
        assertEquals(2, favourites.size());
        assertTrue(store.deleteConfFavourite(first));
        assertEquals("COOL", store.loadConfFavorites().get(0).getMode());
    }

    @Test
    public void pumpByNameAlsoMatchesDashesForSpaces() {
        assertEquals(2, store.loadPumpByName("Model A 1").getId());
        assertEquals(3, store.loadPumpByName("Model-B 2").getId());
        assertEquals(4, store.loadPumps().size());
    }
}
