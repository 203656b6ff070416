// Stand-in for the lock-screen shell, a whole other program that accepting the terms starts.
// It only records and logs that it was asked to start.
package com.aldenor.lockScreenShell;

public class HomeBaseBootstrap {

    private static final HomeBaseBootstrap INSTANCE = new HomeBaseBootstrap();

    /** How often the shell was asked to start. */
    public static int starts;

    public static HomeBaseBootstrap getInstance() {
        return INSTANCE;
    }

    public void start() {
        starts++;
        System.out.println("HomeBaseBootstrap: lock-screen shell asked to start");
    }
}
