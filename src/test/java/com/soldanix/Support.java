/*
 * These are test helpers. reset() closes the UDP connector and clears the app's singletons so each
 * test gets fresh instances. await() runs the Robolectric main looper until a condition holds.
 * StandIn launches the device program from stubs/ as a separate Java process, gathers its output
 * and parses the frames it prints. MediaProvider answers MediaStore calls with a file URI, so the
 * camera flow can run under Robolectric.
 */
package com.soldanix;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.soldanix.data.base.Manager;
import com.soldanix.data.base.SharedPreferencesData;
import com.soldanix.socket.CmdResultNotifier;
import com.soldanix.socket.DatagramSocketConnector;
import com.soldanix.socket.SocketManager;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Test helpers: the app's singletons dropped between tests, waiting, and the stand-in device. */
public class Support {

	/** Drops the app's singletons, which would keep a test's context and sockets. */
	public static void reset() throws Exception {
		// The connector is read through its private static field, then closed so the next test can
		// bind the same port again.
		DatagramSocketConnector connector = (DatagramSocketConnector) field(DatagramSocketConnector.class, "datagramSocketConnector").get(null);
		if (connector != null) connector.close();
		// Every static field whose type is its own class is set to null, so the next instance()
		// call builds a new object.
		for (Class<?> c : new Class<?>[] { SharedPreferencesData.class, Manager.class, SocketManager.class, CmdResultNotifier.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) { f.setAccessible(true); f.set(null, null); }
			}
		}
	}

	/**
	 * This makes a private field readable and writable through reflection.
	 */
	public static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Posted work, such as runOnUiThread blocks, runs only when the looper is idled, so it is
		// idled every 20 ms. After ten seconds the wait fails.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The stand-in device of stubs/, run as its own process, with what it prints. */
	public static class StandIn {
		/**
		 * This list allows safe iteration in tests while the reader thread keeps adding lines.
		 */
		public final List<String> lines = new CopyOnWriteArrayList<String>();
		private final Process process;

		public StandIn(String mac, String name, boolean echo) throws Exception {
			// The Java launcher runs the source file directly, with the MAC and name as arguments,
			// from the working directory. Error output is merged into the same lines.
			process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/DeviceStandIn.java", mac, name)
					.redirectErrorStream(true).directory(new File(System.getProperty("user.dir"))).start();
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					for (String line; (line = in.readLine()) != null;) {
						lines.add(line);
						if (echo) System.out.println("[stand-in] " + line);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			// The reader thread is a daemon, so a process that never closes its output does not
			// hold the test JVM open.
			reader.setDaemon(true);
			reader.start();
			// The constructor returns only after the device process has printed a line starting
			// with "device ", or fails after ten seconds.
			await(() -> line("device ") != null);
		}

		public String line(String start) {
			// This returns the first line with that start, or null if there is none.
			for (String line : lines) if (line.startsWith(start)) return line;
			return null;
		}

		/** The last frame of that function that the device printed, as bytes. */
		public byte[] frame(int function) {
			String found = null;
			// The last match wins, so a later frame of the same function replaces an earlier one.
			for (String line : lines) if (line.startsWith("frame fn=" + function + ":")) found = line;
			if (found == null) return null;
			// The line "frame fn=5: 55 AA 01" gives the bytes 0x55, 0xAA, 0x01. The text starts
			// two characters after the colon.
			String[] hex = found.substring(found.indexOf(':') + 2).split(" ");
			byte[] bytes = new byte[hex.length];
			for (int i = 0; i < hex.length; i++) bytes[i] = (byte) Integer.parseInt(hex[i], 16);
			return bytes;
		}

		public void stop() throws InterruptedException {
			// This waits for the process to end, so its ports are free before the next test.
			process.destroy();
			process.waitFor();
		}
	}

	/** Robolectric has no media provider; a phone's turns the camera's file uri into its own. */
	public static class MediaProvider extends ContentProvider {
		public static void install() {
			// The provider is registered under the MediaStore authority, so calls to it reach this
			// class.
			Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		}

		@Override public boolean onCreate() { return true; }
		/**
		 * arg is taken as a file path, and its file URI is returned under EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		/**
		 * Example: a URI ending in /images gives /images/1; nothing is stored.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}
