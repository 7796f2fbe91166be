package eu.jaltador.nibe.android.model;

/**
 * Ten interval choices in ascending order, from ZERO up to 6 * 60.
 */
public interface PollIntervals {

    Integer ZERO = 0;

    Integer[] INTERVALS = {ZERO, 1, 3, 5, 10,
            15, 30, 60, 3 * 60, 6 * 60};
}
