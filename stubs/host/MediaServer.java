// Stand-in for the signage page's web server that serves preview images (see README: stubs/).
// Usage: host.MediaServer <port> <folder>; serves each file of the folder at /<file name> on 127.0.0.1.
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MediaServer
{
    public static HttpServer start(int port, File folder) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            System.out.println("MediaServer " + exchange.getRequestURI() + " Cookie: " + exchange.getRequestHeaders().getFirst("Cookie"));
            File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
            if(!file.isFile() || !file.getParentFile().equals(folder))
            {
                exchange.sendResponseHeaders(404, -1);
            }
            else
            {
                byte[] data = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Image-Type", "normal");
                exchange.sendResponseHeaders(200, data.length);
                try(OutputStream out = exchange.getResponseBody())
                {
                    out.write(data);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]).getAbsoluteFile());
        System.out.println("MediaServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
