/*
 * Wraps one JDBC connection to an HSQLDB file database kept in a db subfolder of the plugin data
 * folder, holding a single emails table keyed by player UUID. The constructor prepares the folder
 * and file, removes a leftover lock file, connects, and tries to create the table, so an instance
 * can be used as soon as it is built. Each query method prepares and closes its own statement. SQL
 * errors are printed rather than thrown, so callers see a null, an empty or partial map, or no
 * change. closeConn ends the connection for the whole instance.
 */
package com.gmail.mrphpfan;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class DBUtil {
	/**
	 * Opened once in the constructor and shared by every query method until closeConn.
	 */
	private Connection conn;
	private final File pluginDataFolder;
	private final String dbFileName;
	private final String dbFolderName = "db";
	
	public DBUtil(File pluginDataFolder, String dbFileName) {
		this.pluginDataFolder = pluginDataFolder;
		this.dbFileName = dbFileName;
		this.initializeConnection();
		this.createEmailsTable();
	}
	
	private void initializeConnection() {
		this.createDbFile();
		// HSQLDB keeps a <name>.lck file beside an open database. Deleting one left behind lets
		// the connection below open the file.
		this.deleteLock();
		
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			// A failure to load the driver or connect is rethrown as IllegalStateException, so
			// construction fails instead of leaving conn unset.
			this.conn = DriverManager.getConnection("jdbc:hsqldb:file:" + this.getDbFile().getAbsolutePath(), "SA", "");
		} catch (Exception e) {
			throw new IllegalStateException("Could not open the email database", e);
		}
	}
	
	private void createDbFile() {
		File dbFolder = this.getDbFolder();
		dbFolder.mkdir();
		
		File file = this.getDbFile();
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				
				e1.printStackTrace();
			}
		} 
	}
	
	private File getDbFolder() {
		return new File(this.pluginDataFolder, this.dbFolderName);
	}
	
	private File getDbFile() {
		return new File(this.getDbFolder(), this.dbFileName);
	}
	
	private void deleteLock() {
		File dbFolder = this.getDbFolder();
		File lockFile = new File(dbFolder, this.dbFileName + ".lck");
		if (lockFile.exists()) {
			lockFile.delete();
		}
	}
	
	private boolean createEmailsTable() {
		
		// playerUUID is the primary key, so each player has at most one row and a second insert
		// for the same UUID fails.
		String createTableStatement = "CREATE TABLE emails ( playerUUID VARCHAR(36), playerName VARCHAR(50), email VARCHAR(200), PRIMARY KEY (playerUUID));";
		Statement stmt = null;
		try {
			stmt = this.conn.createStatement();
			stmt.executeUpdate(createTableStatement);
			return true;
		} catch (SQLException e) {
			// do nothing, we get an exception if the table exists
		} finally {
			try {
				stmt.close();
			} catch (SQLException e) {
				
			}
		}
		
		// True only when the table was newly created; false also covers the case where it already
		// existed.
		return false;
	}
	
	/**
	 * Fails with a printed SQLException if the UUID already has a row.
	 * EmailCollector.registerEmail uses its cache to call updateEmail instead in that case.
	 */
	public void insertEmail(String playerUUID, String playerName, String email) {
		String query = "INSERT INTO emails (playerUUID, playerName, email) VALUES (?,?,?);";
		
		PreparedStatement stmt = null;
		try {
			stmt = this.conn.prepareStatement(query);
			stmt.setString(1, playerUUID);
			stmt.setString(2, playerName);
			stmt.setString(3, email);
			stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				stmt.close();
			} catch (Exception e) {
				
			}
		}
		
	}
	
	/**
	 * Returns every row as UUID to email. On a query error it returns whatever rows were read
	 * before the error, possibly none.
	 */
	public Map<String, String> getAllEmails() {
		Map<String, String> allEmails = new HashMap<String, String>();
		
		String query = "SELECT playerUUID, email FROM emails;";
		
		PreparedStatement stmt = null;
		try {
			stmt = this.conn.prepareStatement(query);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				allEmails.put(rs.getString("playerUUID"), rs.getString("email"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				stmt.close();
			} catch (Exception e) {
				
			}
		}
		
		return allEmails;
	}
	
	/**
	 * Returns null when no row exists or the query fails. An unsubscribed player gives an empty
	 * string instead.
	 */
	public String getEmail(String playerUUID) {
		String query = "SELECT email FROM emails WHERE playerUUID = ?;";
		
		PreparedStatement stmt = null;
		try {
			stmt = this.conn.prepareStatement(query);
			stmt.setString(1, playerUUID);
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getString("email");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				stmt.close();
			} catch (Exception e) {
				
			}
		}
		
		return null;
	}
	
	public void deleteEmail(String playerUUID) {
		// Keeps the row and blanks the address, so an empty email marks a player who unsubscribed
		// rather than one who never registered.
		String query = "UPDATE emails SET email = '' WHERE playerUUID = ?;";
		
		PreparedStatement stmt = null;
		try {
			stmt = this.conn.prepareStatement(query);
			stmt.setString(1, playerUUID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				stmt.close();
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Changes only the address; playerName keeps the value from the first insert. If the UUID has
	 * no row, nothing changes.
	 */
	public void updateEmail(String playerUUID, String email) {
		String query = "UPDATE emails SET email = ? WHERE playerUUID = ?;";
		
		PreparedStatement stmt = null;
		try {
			stmt = this.conn.prepareStatement(query);
			stmt.setString(1, email);
			stmt.setString(2, playerUUID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				stmt.close();
			} catch (Exception e) {
				
			}
		}
	}
	
	public void closeConn() {
		try {
			this.conn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
