/*
 * Runs MainActivity under Robolectric from the command line. main hands the single test to JUnit,
 * prints the failures or an empty line, and exits with status 0 on success and 1 otherwise.
 */
package com.draratra.eslc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draratra.eslc.view.activity.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;

/** The start command: runs the app's launcher screen under Robolectric with the gateway stand-in and prints what it shows. */
public class Start extends AppTest {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		System.out.println(result.wasSuccessful() ? "" : result.getFailures().toString());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void firstScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Moves the main looper's clock three seconds ahead so that work delayed at start runs,
		// then waits for answers before the screen's text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitForAnswers();
		waitFor("first screen", () -> texts(main).length() > 0);
		System.out.println("e云店 first screen: " + texts(main));
	}
}
