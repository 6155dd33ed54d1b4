/*
 * Refreshes local XML files from a remote feed, driven by a properties bundle whose basePath entry
 * gives a directory and whose other entries each name an inventory key and a file. For each entry,
 * main builds a feed URL from the key, and tla_updateLocalXML fetches it via file_get_contents_tla
 * and overwrites the file only with non-blank text. An I/O exception propagates out of main and
 * stops the remaining entries.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.ResourceBundle;

public class SponLinksCron
{

    /**
     * In seconds; multiplied by 1000, so both the connect and read timeouts are 20000 ms.
     */
    private static final int CONNECTION_TIMEOUT = 20;
    private static ResourceBundle resource=ResourceBundle.getBundle("com.zalvedex.util.SponLinks");

    public static void main(String[] args) throws Exception
    {
        String base_path_local_xml_file = resource.getString("basePath");

        Enumeration keys = resource.getKeys();
        String key = "";
        String[] value = null;
        String inventory_key = "";
        String local_xml_filename = "";
        while(keys.hasMoreElements())
        {
            key = (String)keys.nextElement();
            // Any key containing basePath is skipped, not only the exact key.
            if(key.contains("basePath"))
            {
                continue;
            }
            // each entry holds "inventory key, local file name"
            value = resource.getString(key).split(",");
            inventory_key = value[0].trim();
            // An entry without a comma throws ArrayIndexOutOfBoundsException here and ends the
            // run.
            local_xml_filename = value[1].trim();

            // This is plain concatenation, so basePath must end with a path separator.
            local_xml_filename = base_path_local_xml_file + local_xml_filename;
            File localXmlFile = new File(local_xml_filename);
            

            // These checks only print; the fetch still runs for this entry.
            if(!localXmlFile.exists())
            {
                System.out.println("error - File Doesnt exist. Please verify that all xml files exist. ");
            }
            if(!localXmlFile.canWrite())
            {
                System.out.println("error - Dont have write permission on file. Please verify that all xml files have been given write permissions. ");
            }
            String request_uri = "/openSubchannel.do";
            String user_agent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.9.0.13) Gecko/2009073022 Firefox/3.0.13";

            // A textlinkads.xml.url system property overrides the bundle URL, and the inventory
            // key is appended with no separator.
            URL url = new URL(System.getProperty("textlinkads.xml.url", ResourceBundle.getBundle("textlinkads").getString("xml.url"))+inventory_key);
            tla_updateLocalXML(url, localXmlFile, CONNECTION_TIMEOUT);
        }
    }

    private static void tla_updateLocalXML(URL url, File file, int time_out) throws IOException
    {
        // The timestamp is set before fetching, so it changes even when the download fails or
        // comes back blank.
        file.setLastModified((new Date()).getTime());
        String xml = file_get_contents_tla(url, time_out);
        if(xml != null && !xml.trim().equals(""))
        {
            Writer fw = new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1");
            fw.write(xml);
            fw.close();
        }
    }

    private static String file_get_contents_tla(URL url, int time_out) throws IOException
    {
        URLConnection urlConnection = url.openConnection();
        urlConnection.setConnectTimeout(time_out * 1000);
        urlConnection.setReadTimeout(time_out * 1000);
        InputStream is = urlConnection.getInputStream();
        StringBuffer content = new StringBuffer();
        int ch;
        while((ch = is.read()) != -1) 
        { 
            // Each byte becomes the char of the same value, which the ISO-8859-1 writer turns back
            // into the same byte.
            content.append((char)ch);
        }
        is.close();

        return content.toString();
    }
}
