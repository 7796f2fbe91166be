package eu.jaltador.nibe.android.model;

/**
 * The poll interval choices, with zero first. The units are not stated here.
 */
public interface PollIntervals {

    Integer ZERO = Integer.valueOf(0);

    Integer[] INTERVALS = {ZERO, Integer.valueOf(1), Integer.valueOf(3), Integer.valueOf(5), Integer.valueOf(10),
            Integer.valueOf(15), Integer.valueOf(30), Integer.valueOf(60), Integer.valueOf(3 * 60), Integer.valueOf(6 * 60)};
}
