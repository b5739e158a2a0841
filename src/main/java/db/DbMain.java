package db;

import java.io.FileNotFoundException;
import java.io.IOException;

public class DbMain {
    public static void main(String[] args) throws FileNotFoundException, IOException {
        String myIp=MyIpAddress.find();
        System.out.println("My IP : "+myIp);
        // Only the loopback address counts as offline; any other address is sent.
        if(myIp.equals("127.0.0.1"))
        {
            System.out.println("Offline");
        }
        else  {
                     
            SendIt sendit = new SendIt();
            sendit.send(myIp);

            }
    }
    
}
