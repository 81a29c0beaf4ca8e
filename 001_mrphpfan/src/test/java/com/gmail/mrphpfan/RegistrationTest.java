/*
 * Checks /iagree, /unsubscribe, /lookupemail and /saveemails against a registration server that
 * the test runs itself on a background thread. That thread queues each line the plugin sends and
 * answers it. Most tests start that server, build a TestServer, send commands as players or the
 * console, tick the server with await until replies arrive, and read the queue with nextReceived.
 * The @AfterEach method closes the listening socket so that port 9238 is free again.
 */
package com.gmail.mrphpfan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The test plays the registration server on 127.0.0.1:9238, where stubs/hosts sends its name. */
class RegistrationTest {
	@TempDir
	Path folder;
	/**
	 * Listening socket on port 9238, set by startRegistration or directly by the stalled-server
	 * test, and closed after each test.
	 */
	private ServerSocket registration;
	/**
	 * Lines the registration thread has read, in arrival order; filled on that thread and drained
	 * by nextReceived on the test thread.
	 */
	private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

	/** Answers "<name> <uuid> <email>" with reply, or with "Confirmed <email> <uuid>" when reply is null. */
	private void startRegistration(String reply) throws IOException {
		this.registration = new ServerSocket(9238, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (true) {
				try (Socket socket = this.registration.accept()) {
					String[] words = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine().split(" ");
					this.received.add(String.join(" ", words));
					// Only three-word lines, which are registrations, get an answer; "Unsubscribe
					// <uuid>" has two words and gets no reply.
					if (words.length == 3)
						new PrintWriter(socket.getOutputStream(), true).println(reply != null ? reply : "Confirmed " + words[2] + " " + words[1]);
				} catch (IOException e) {
					// Closing the socket in stopRegistration makes accept throw, which ends this
					// loop and the thread.
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	@AfterEach
	void stopRegistration() throws IOException {
		if (this.registration != null)
			this.registration.close();
	}

	/**
	 * Gives null after ten seconds with nothing sent, so the assertEquals that uses it fails
	 * instead of hanging.
	 */
	private String nextReceived() throws InterruptedException {
		return this.received.poll(10, TimeUnit.SECONDS);
	}

	private static void register(TestServer test, Player player, String email, String answer) throws InterruptedException {
		test.server.handle(player.getName() + " /registeremail " + email);
		test.server.handle(player.getName() + " /iagree");
		// The reply is not there when handle returns, so this ticks the server until answer
		// appears or ten seconds pass.
		test.await(() -> player.getMessages().contains(answer));
	}

	@Test
	void iagreeRegistersTheLatestAddressRewardsAndAnnouncesOnce() throws Exception {
		startRegistration(null);
		TestServer test = new TestServer(this.folder, null, false);
		Player alice = test.server.join("Alice");
		Player bob = test.server.join("Bob");
		test.server.handle("Alice /iagree");
		assertEquals("You need to use /registeremail <email> first!", alice.getMessages().get(0));

		test.server.handle("Alice /registeremail old@example.com");
		test.server.handle("Alice /registeremail alice@example.com");
		test.server.handle("Alice /iagree");
		assertEquals("Alice " + alice.getUniqueId() + " alice@example.com", nextReceived());
		String announcement = "Alice registered an email and got a reward! Type /registeremail <email> to get one too.";
		// Bob's copy shows the announcement goes to other players, not only to Alice.
		test.await(() -> bob.getMessages().contains(announcement));
		assertTrue(alice.getMessages().containsAll(List.of("Verifying email...", "You've been given 5 DIAMOND", announcement)));
		assertTrue(test.output().contains("[Alice] inventory +5 DIAMOND"));

		alice.getMessages().clear();
		// A second /iagree finds no pending address, and /registeremail is refused because an
		// address is already stored.
		test.server.handle("Alice /iagree");
		test.server.handle("Alice /registeremail again@example.com");
		assertEquals(List.of("You need to use /registeremail <email> first!", "You've already registered an email. Use /unsubscribe first."), alice.getMessages());

		test.server.stop();
		// A new server on the same folder has to read Alice's address back from the stored data.
		TestServer restarted = new TestServer(this.folder, null, false);
		restarted.server.handle("/lookupemail Alice");
		assertTrue(restarted.output().contains("[console] Alice: alice@example.com"));
	}

	@Test
	void moneyRewardIsDepositedThroughVault() throws Exception {
		startRegistration(null);
		TestServer test = new TestServer(this.folder, "reward: \"$\"\nreward_quantity: 100\n", true);
		Player alice = test.server.join("Alice");
		register(test, alice, "alice@example.com", "You've been given $100");
		assertTrue(test.output().contains("[Alice] balance 100.0"));
	}

	@Test
	void unsubscribeBlanksTheAddressAndRegisteringAgainGivesNoSecondReward() throws Exception {
		startRegistration(null);
		TestServer test = new TestServer(this.folder, null, false);
		Player alice = test.server.join("Alice");
		register(test, alice, "alice@example.com", "You've been given 5 DIAMOND");
		// Drops Alice's registration line so that the next read is the Unsubscribe line.
		nextReceived();

		alice.getMessages().clear();
		// With an argument the command is refused, which puts its usage, /unsubscribe, first in
		// the messages.
		test.server.handle("Alice /unsubscribe now");
		test.server.handle("Alice /unsubscribe");
		assertEquals("Unsubscribe " + alice.getUniqueId(), nextReceived());
		test.await(() -> alice.getMessages().contains("Unsubscribed your email."));
		test.server.handle("Alice /lookupemail Alice");
		assertEquals(List.of("/unsubscribe", "Unsubscribed your email.", "Alice: --Unsubscribed--"), alice.getMessages());

		// Registering after unsubscribing only updates the address; the inventory still holds the
		// single first reward.
		register(test, alice, "new@example.com", "Updated your email.");
		assertEquals(1, alice.getInventory().getContents().size());
	}

	@Test
	void unsubscribeDoesNotHoldTheServerWhileTheRegistrationServerDoesNotAnswer() throws Exception {
		// Two connections fill a backlog of one that is never accepted, so the next connect waits.
		this.registration = new ServerSocket(9238, 1, InetAddress.getLoopbackAddress());
		try (Socket first = new Socket(InetAddress.getLoopbackAddress(), 9238); Socket second = new Socket(InetAddress.getLoopbackAddress(), 9238)) {
			TestServer test = new TestServer(this.folder, null, false);
			test.server.join("Alice");
			// Runs the command on its own thread so the test can time it: if handle blocks on the
			// connect, the thread is still alive after five seconds and the assertion fails.
			Thread command = new Thread(() -> test.server.handle("Alice /unsubscribe"));
			command.setDaemon(true);
			command.start();
			command.join(5000);
			assertFalse(command.isAlive());
		}
	}

	@Test
	void lookupEmailAndSaveEmailsReadTheStoredAddresses() throws Exception {
		startRegistration(null);
		TestServer test = new TestServer(this.folder, null, false);
		Player alice = test.server.join("Alice");
		Player bob = test.server.join("Bob");
		register(test, alice, "alice@example.com", "You've been given 5 DIAMOND");
		register(test, bob, "bob@example.com", "You've been given 5 DIAMOND");
		test.server.handle("Bob /unsubscribe");
		test.await(() -> bob.getMessages().contains("Unsubscribed your email."));

		test.server.handle("/lookupemail Alice");
		test.server.handle("/lookupemail Carol");
		test.server.handle("/lookupemail");
		test.server.handle("/saveemails all.txt");
		// The emails-only option writes bare addresses and leaves out the unsubscribed Bob.
		test.server.handle("/saveemails list.txt emails-only");
		test.server.handle("/saveemails");
		assertTrue(test.output().contains("[console] Alice: alice@example.com\n"
				+ "[console] This player has not registered an email.\n"
				+ "[console] No player name specified. Use /lookupemail <playerName>\n"));
		assertTrue(test.output().contains("[console] No output file was specified. Use /saveemails <output_file>"));
		Path data = this.folder.resolve("plugins/EmailCollector");
		assertEquals(Set.of(alice.getUniqueId() + " : alice@example.com", bob.getUniqueId() + " : --Unsubscribed--"),
				Set.copyOf(Files.readAllLines(data.resolve("all.txt"))));
		assertEquals(List.of("alice@example.com"), Files.readAllLines(data.resolve("list.txt")));
	}

	@Test
	void aReplyThatIsNotConfirmedOrNoServerRegistersNothing() throws Exception {
		// Nothing listens on 9238 yet, so /iagree ends in the plugin's failed-connection message.
		TestServer test = new TestServer(this.folder, null, false);
		Player alice = test.server.join("Alice");
		test.server.handle("Alice /registeremail alice@example.com");
		test.server.handle("Alice /iagree");
		test.await(() -> test.output().contains("[EmailCollector] Failed to establish connection to notify client of email confirmation"));

		// This server answers "Invalid" to every registration; the plugin shows that as an invalid
		// email and stores nothing.
		startRegistration("Invalid");
		register(test, alice, "alice@example.com", "Invalid email provided.");
		test.server.handle("/lookupemail Alice");
		assertTrue(test.output().contains("[console] This player has not registered an email."));
	}
}
