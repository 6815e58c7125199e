/*
 * Copies one stream into another and then closes both.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static void copyStream(InputStream is, OutputStream os) throws IOException 
    {
        byte[] buffer=new byte[1024];
        int len=0;
        
        // read returns -1 only at end of stream, so a read of 0 bytes keeps the loop going.
        while((len=is.read(buffer))!=-1) {
            os.write(buffer,0,len);
        }
        
        os.flush(); //release the resources
        os.close();
        is.close();
    }
}
