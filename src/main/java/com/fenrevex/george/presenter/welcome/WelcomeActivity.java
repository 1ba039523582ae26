package com.fenrevex.george.presenter.welcome;

/**
 * Declares no fields or methods and extends only Object.
 */
public class WelcomeActivity {
}
