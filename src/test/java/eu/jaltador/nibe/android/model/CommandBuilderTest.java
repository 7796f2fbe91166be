package eu.jaltador.nibe.android.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.jaltador.nibe.android.stubs.GsmController;

@RunWith(RobolectricTestRunner.class)
public class CommandBuilderTest {

    private final GsmController controller = new GsmController("+3725550001");

    private String build(AbstractCommandBuilder builder) {
        return builder.build().getValue();
    }

    @Test
    public void settingsLeaveOutTheAutoFan() {
        AbstractCommandBuilder heat = new Controller("Home", "1", -1).createBuilder();
        heat.addCode(heat.getHeat(), 22, heat.getAuto());
        assertEquals("HEAT 22", build(heat));
        controller.read("HEAT 22");
        assertEquals("AUTO", controller.fan);

        AbstractCommandBuilder cool = new CommandBuilder();
        cool.addCode(cool.getCool(), 18, cool.getMax());
        assertEquals("COOL 18 MAX", build(cool));
        assertEquals("Pump: ON; Mode: COOL; Fan: MAX; Temp: 18C; Room: 21C", controller.read("COOL 18 MAX"));
    }

    @Test
    public void modeAndPowerWords() {
        CommandBuilder builder = new CommandBuilder();
        assertEquals("T8", build(builder.add(builder.getT8())));
        assertEquals("T10", build(new CommandBuilder().add(builder.getT10())));
        assertEquals("OFF", build(new CommandBuilder().add(builder.getOff())));
        assertEquals("P2", build(new CommandBuilder().add("P2")));
        controller.read("P2");
        assertEquals("Model B 2", controller.pump);
    }

    @Test
    public void setupValuesSetAndCleared() {
        CommandBuilder builder = new CommandBuilder();
        builder.addPair(builder.getCode93(), "+3725559999").add(builder.getCode910()).addPair(builder.getCode92(), "5552")
                .addPair(builder.getCode971(), "5").add(builder.getCode9720()).addPair(builder.getCode973(), "30")
                .add(builder.getCode9740());
        String command = build(builder);
        assertEquals("93+3725559999 910 925552 9715 9720 97330 9740", command);
        assertEquals("Owner: +3725559999; Pump: General device; Users: None,5552; Ring: 1,2,3; Param: 5,0,30,0",
                controller.read(command));
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyCommandIsRefused() {
        new CommandBuilder().add(" ").build();
    }
}
