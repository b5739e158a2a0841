package db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens the connection to MariaDB; the system properties db.url, db.user and db.password override the defaults.
 */
public class DbConnection {

    static Connection connect() throws SQLException
    {
        return DriverManager.getConnection(
                System.getProperty("db.url", "jdbc:mariadb://localhost:3306/db"),
                System.getProperty("db.user", "root"),
                System.getProperty("db.password", ""));
    }

}
