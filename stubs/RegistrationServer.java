// Stand-in for the outside registration server that EmailCollector's /iagree and /unsubscribe
// reach as registration.example, port 9238 (stubs/hosts points that name at this machine). It
// listens on 127.0.0.1:9238 and reads one line a connection:
//   <playerName> <uuid> <email>   printed and answered with "Confirmed <email> <uuid>"
//   Unsubscribe <uuid>            printed
//   any other line                answered with "Invalid"
// Run: java stubs/RegistrationServer.java
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class RegistrationServer {
	public static void main(String[] args) throws IOException {
		try (ServerSocket server = new ServerSocket(9238, 50, InetAddress.getLoopbackAddress())) {
			while (true) {
				try (Socket socket = server.accept()) {
					String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
					PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
					String[] words = String.valueOf(line).split(" ");
					if (line != null && line.matches("\\S+ [0-9a-fA-F-]{36} \\S+")) {
						System.out.println("[registration] " + line);
						out.println("Confirmed " + words[2] + " " + words[1]);
					} else if (line != null && line.matches("Unsubscribe [0-9a-fA-F-]{36}")) {
						System.out.println("[registration] " + line);
					} else {
						out.println("Invalid");
					}
				} catch (IOException e) {
					System.out.println("[registration] " + e);
				}
			}
		}
	}
}
