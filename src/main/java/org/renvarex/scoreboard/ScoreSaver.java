package org.renvarex.scoreboard;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.renvarex.net.Score;

/**
 * Handles the database where the scores are saved, so the class can be reused.
 * All operations are done on a local sqlite database.
 */
public class ScoreSaver {
  
  /**
   * JDBC URL handed to DriverManager each time a connection is opened.
   */
  private String databaseUrl;
  
  public ScoreSaver(String databaseUrl) {
    this.databaseUrl = databaseUrl;
  }
  
  public ScoreSaver() {
    // Without an argument, scores go to a file-based sqlite database at this fixed path.
    databaseUrl = "jdbc:sqlite:/data/scores.db";
  }

  /**
   * Escapes a name for use inside a single-quoted table name.
   */
  private static String quoteIdentifier(String name) {
    // Doubling a single quote writes a literal quote inside a quoted name, so "a'b" becomes
    // "a''b". No other character is changed.
    return name.replace("'", "''");
  }

  /**
   * Saves the score from the mind to the database. 
   * The database contains a table for each world.
   * A score is only saved if there is no existing score or it is better than the existing one.
   * @param mindName The name of the mind connecting to the world.
   * @param worldName The name of the entire world slot.
   * @param score The prepared score.
   */
  public void saveScore(String mindName, String worldName, Score score) {
    // The lookup opens and closes its own connection before the write connection below is opened.
    List<Comparable> existingScore = getScoreValuesForMind(worldName, mindName);
    
    // An empty list means there is no table for the world or no row for the mind; null means the
    // lookup failed, and then nothing is saved.
    if (existingScore != null 
        && (existingScore.isEmpty() 
        || score.isBetterThan(existingScore))) {
      
      List<String> scoreColumns = score.getAttributeNames();
      List<Comparable> scoreValues = score.getAttributeValues();
      
      Connection conn = null;
      try {
        conn = createDBConnection();
        Statement stat = conn.createStatement();
        
        StringBuilder builder = new StringBuilder();
        // building SQL query to create a table called worldName (if not exists) 
        // with rows for each of the columns in a score, using its correct type
        builder.append("CREATE TABLE IF NOT EXISTS '");
        builder.append(quoteIdentifier(worldName));
        builder.append("' (");
        // next() is called once per column, so the values list must be at least as long as the
        // columns list and in the same order.
        Iterator<Comparable> iter = scoreValues.iterator();
        for (String column: scoreColumns) {
          builder.append(column);
          // Only Integer values get a declared column type; other columns are created without one.
          if (iter.next() instanceof Integer) {
            builder.append(" smallint");
          }
          builder.append(',');
        }
        // The mind column is always last, and UNIQUE (mind) makes INSERT OR REPLACE overwrite the
        // mind's earlier row instead of adding a second one.
        builder.append("mind, UNIQUE (mind));");
        stat.executeUpdate(builder.toString());
        
        // Add the value of the score into the table
        // INSERT OR REPLACE ensures that the mind only has one score per game.
        builder.setLength(0);
        builder.append("INSERT OR REPLACE INTO '");
        builder.append(quoteIdentifier(worldName));
        builder.append("' VALUES (");
        // One placeholder per score value plus one for the mind, so three values give "VALUES
        // (?,?,?,?);".
        for (int i = 0; i<scoreValues.size(); i++) {
          builder.append('?');
          builder.append(',');
        }
        // final ? is for mind name
        builder.append("?);");
        PreparedStatement prep = conn.prepareStatement(builder.toString());
        int pos = 1;
        for (Object value: scoreValues) {
          // Every value is bound as text; JDBC positions start at 1.
          prep.setString(pos++, value.toString());
        }
        prep.setString(pos, mindName);
        prep.addBatch();
        executeAndCloseDB(conn, prep);
      } catch (Exception e) {
        // Failures are only printed, and the caller is not told the score was not saved.
        System.out.println("Couldn't save score.");
        e.printStackTrace();
        closeAfterError(conn);
      }
    }
  }
  
  /**
   * Create a Connection to the driver and return it
   * @return Connection created
   */
  protected Connection createDBConnection() throws ClassNotFoundException, SQLException {
    // load the sqlite-JDBC driver using the current class loader
    Class.forName("org.sqlite.JDBC");
    // Each call opens a new connection, and the caller must close it.
    return DriverManager.getConnection(databaseUrl);
  }
  
  /**
   * Execute the Batch prepared and close the database connection
   */
  protected void executeAndCloseDB(Connection conn, PreparedStatement prep) throws SQLException {
    // With auto-commit off, the batch runs as one transaction. Switching auto-commit back on
    // commits that transaction.
    conn.setAutoCommit(false);
    prep.executeBatch();

    conn.setAutoCommit(true);
    conn.close();
  }
  
  /**
   * Closes a connection that an error left open.
   */
  private static void closeAfterError(Connection conn) {
    try {
      if (conn != null) {
        conn.close();
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Records a caller and callee pair in call_graph once, creating the table if it doesn't exist.
   * All errors are silently dropped.
   */
  public void addToCallGraph(String caller, String callee) {
    Connection conn = null;
    try {
      conn = createDBConnection();
      conn.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS call_graph (caller, callee);");
      
      // Only do this if the call isn't already there.
      String query = "SELECT callee FROM call_graph WHERE caller = ? AND callee = ?";
      PreparedStatement prep = conn.prepareStatement(query);
      prep.setString(1, caller);
      prep.setString(2, callee);
      ResultSet rs = prep.executeQuery();
      // Any row means the pair is already stored, so no insert is made.
      boolean alreadyRecorded = rs.next();
      rs.close();
    
      if (!alreadyRecorded) {
        prep = conn.prepareStatement("INSERT OR REPLACE INTO call_graph VALUES (?, ?);");
        prep.setString(1, caller);
        prep.setString(2, callee);
        prep.addBatch();
        executeAndCloseDB(conn, prep);
      } else {
        conn.close();
      }
    } catch (Exception e) {
      // errors are ignored
      closeAfterError(conn);
    }
  }
  
  /**
   * Gets a mind's score in a given world.
   * @param worldName The name of the world, used as table name.
   * @param mindName The name of the mind, used to identify it.
   * @return The score in the given world, a list of objects. 
   * The list is empty if no score was found, and null if the lookup failed.
   */
  public List<Comparable> getScoreValuesForMind(String worldName, String mindName) {
    // This list is returned empty for a missing table or a missing row.
    List<Comparable> results = new LinkedList<Comparable>();
    Connection conn = null;
    try{
      conn = createDBConnection();
      
      // Check whether a table for this world exists
      String query = "SELECT * FROM sqlite_master WHERE name = ?";
      PreparedStatement prep = conn.prepareStatement(query);
      prep.setString(1, worldName);
      ResultSet rs = prep.executeQuery();
      // Checking sqlite_master first avoids querying a table that does not exist.
      boolean tableExists = rs.next();
      rs.close();
      
      // The table name can't be a prepared statement parameter, so it is put into the query text
      if (tableExists) {
        // MessageFormat turns '' into one literal quote, so the query becomes SELECT * FROM 'name'
        // WHERE mind = ?.
        query = MessageFormat.format("SELECT * FROM ''{0}'' WHERE mind = ?", quoteIdentifier(worldName));
        prep = conn.prepareStatement(query);
        prep.setString(1, mindName);
        rs = prep.executeQuery();
        if (rs.next()) {
          // The last column holds the mind name, so it is skipped. With 4 columns, indexes 1 to 3
          // are read.
          for (int i = 1; i < rs.getMetaData().getColumnCount(); i++) {
            results.add((Comparable)rs.getObject(i));
          }
        }
        rs.close();
      }
      conn.close();
    } catch (Exception e) {
      e.printStackTrace();
      closeAfterError(conn);
      results = null;
    }
    return results;
  }
  
}
