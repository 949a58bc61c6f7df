package com.dranero.view;

/**
 * A callback with two int values.
 */
public interface McnFunction1 {
    void function1(int first, int second);
}
