/*
 * Runs DbMain and SendIt end to end against the database DbConnection reaches, checking the user
 * row whose accNo is the test account. Each test starts with a Name.txt holding that account, no
 * row for it, and System.out captured into a buffer. tearDown restores the stream, drops any
 * db.url override and deletes the row again, so no test sees another's data.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the program against the real MariaDB, in target/ with a Name.txt of the tests' own.
 */
public class ProgramTest {

    /**
     * Written to Name.txt and bound as the only parameter of every query, so all checks see just
     * this account's rows.
     */
    static final String ACC = "test-account";
    final PrintStream stdout = System.out;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        Files.writeString(Path.of("Name.txt"), ACC + "\n");
        query("delete from user where accNo = ?");
        // Redirected after the cleanup query so the buffer holds only the code under test's
        // output; autoflush makes prints visible at once.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() throws Exception {
        System.setOut(stdout);
        // Cleared before the delete, otherwise a test that set a failing db.url would make this
        // cleanup query fail too.
        System.clearProperty("db.url");
        query("delete from user where accNo = ?");
    }

    // Runs sql with the test account as its parameter; returns the tempIP column of a select.
    static List<String> query(String sql) throws Exception {
        List<String> ips = new ArrayList<>();
        try (Connection con = DbConnection.connect(); PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, ACC);
            // execute returns true only for a result set, so a delete gives an empty list.
            if (ps.execute()) {
                ResultSet rs = ps.getResultSet();
                while (rs.next()) {
                    ips.add(rs.getString(1));
                }
            }
        }
        return ips;
    }

    static List<String> stored() throws Exception {
        return query("select tempIP from user where accNo = ?");
    }

    @Test
    public void mainShowsThisMachinesAddressAndStoresIt() throws Exception {
        DbMain.main(new String[0]);
        String first = out.toString().lines().findFirst().get();
        assertTrue(first, first.startsWith("My IP : "));
        String ip = first.substring("My IP : ".length());
        // Maps the printed address back to its interface to check it is up and not the loopback.
        NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
        assertTrue(ni.isUp());
        assertFalse("loopback although eth0 has an address", ni.isLoopback());
        assertEquals(List.of(ip), stored());
    }

    @Test
    public void sendCreatesTheRowThenUpdatesIt() throws Exception {
        // A second send must replace the address rather than add a row, so the list stays one
        // element long.
        new SendIt().send("192.0.2.10");
        assertEquals(List.of("192.0.2.10"), stored());
        new SendIt().send("192.0.2.11");
        assertEquals(List.of("192.0.2.11"), stored());
    }

    @Test(expected = FileNotFoundException.class)
    public void sendWithoutNameTxtThrows() throws Exception {
        Files.delete(Path.of("Name.txt"));
        new SendIt().send("192.0.2.10");
    }

    @Test
    public void sendPrintsAnUnreachableDatabaseAndReturns() throws Exception {
        // Makes the connection fail; the test expects send to print the error and return instead
        // of throwing.
        System.setProperty("db.url", "jdbc:mariadb://localhost:1/db");
        new SendIt().send("192.0.2.10");
        assertTrue(out.toString(), out.toString().contains("==Exception : "));
    }

}
