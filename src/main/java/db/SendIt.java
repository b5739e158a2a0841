/*
 * Stores the given IP address in the user table against an account number read from Name.txt. send
 * reads the file, checks whether a row exists for that account, prints the IP already stored, and
 * then either updates that row or inserts a new one. The fields carry values between these steps
 * and keep them across calls on the same instance.
 */
package db;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Scanner;

public class SendIt {
     
    String accNo;
    String tempIP;
    String finalIp;
    String output;
    Scanner s = new Scanner(System.in);
    void send(String myIpAdrs) throws FileNotFoundException, IOException
    {
        // The account number is read from Name.txt; read errors propagate to the caller
        try (FileReader fr = new FileReader("Name.txt")) {
            output = "";

            int cha;
            while ((cha = fr.read()) != -1) {
                output += (char) cha;
            }
            // Trimming drops the surrounding whitespace, so a file holding "12345\n" gives the
            // account number "12345".
            accNo = output.trim();
        }

        // Any exception from the database steps is caught and printed below rather than rethrown,
        // so only file errors reach the caller.
        try (Connection con = DbConnection.connect()) {
            // The selected column is just the bound value, so only whether a row comes back
            // matters here: it sets flag when a row with this account number exists.
            String q = "Select ? from user where accNo= ?";
            PreparedStatement ps = con.prepareStatement(q);
            ps.setString(1, tempIP);
            ps.setString(2, accNo);
            
            ResultSet r = ps.executeQuery();
            boolean flag = false;
            if (r.next()) {
                flag = true;
                System.out.println("EXIST");
            }
            PreparedStatement p;
            String sql = "Select tempIP from user where accNo=?";
            PreparedStatement st = con.prepareStatement(sql);
            st.setString(1, accNo);
            ResultSet rs = st.executeQuery();
            // If several rows match, the last one read stays in tempIP.
            while (rs.next()) {
                System.out.println("Fetching Record...");
                tempIP = rs.getString(1);
                System.out.println("\n Account tempIP : " + tempIP);
            }

            System.out.println("++==SEND IP==++");
            
            finalIp = myIpAdrs;
            // Only an address equal to a single space is rejected; any other value, including an
            // empty string, goes on to be written.
            if (" ".equals(finalIp)) {
                System.out.println("Enter Valid INPUT !");
            } else {
                
                if (flag) {
                    String qq = "UPDATE user set tempIP = ? where accNo = ?";
                    p = con.prepareStatement(qq);
                    p.setString(1, finalIp);
                    p.setString(2, accNo);
                } else {
                    System.out.println("Not Exist ..... Creating User ...");
                    // A positional insert, so the account number fills the first column and the IP
                    // fills the second.
                    String qq = "insert into user values(?,?)";
                    p = con.prepareStatement(qq);
                    p.setString(1, accNo);
                    p.setString(2, finalIp);
                }
                int i = p.executeUpdate();
                
                // executeUpdate returns the number of rows changed, so 0 means no row matched the
                // account number.
                if (i >= 1) {
                    System.out.println("IP Updated Succesful ....!!");
                } else {
                    System.out.println("IP Failed to Update...!!");
                }

            }

        } catch (Exception ex) {
            System.out.println("==Exception : " + ex);
        }
    }
    
}
