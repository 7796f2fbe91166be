/*
 * Checks the text made by command builders: an AUTO fan setting is left out while MAX is kept, and
 * a blank command is refused.
 */
package eu.jaltador.nibe.android.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandBuilderTest {

    /**
     * Builds the command and returns its text value.
     */
    private String build(AbstractCommandBuilder builder) {
        return builder.build().getValue();
    }

    @Test
    public void settingsLeaveOutTheAutoFan() {
        // Controller.createBuilder() supplies the builder here; HEAT, 22 and AUTO give just "HEAT
        // 22".
        AbstractCommandBuilder heat = new Controller("Home", "1", -1).createBuilder();
        heat.addCode(heat.getHeat(), 22, heat.getAuto());
        assertEquals("HEAT 22", build(heat));

        AbstractCommandBuilder cool = new CommandBuilder();
        cool.addCode(cool.getCool(), 18, cool.getMax());
        assertEquals("COOL 18 MAX", build(cool));
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyCommandIsRefused() {
        // A lone space counts as empty, so build() throws IllegalArgumentException.
        new CommandBuilder().add(" ").build();
    }
}
