/*
 * Loads an image for the control with raised rights, and can append a grant to the user's Java
 * policy file. NewImageIcon treats a path with a protocol as a URL, fetched through an
 * HttpStreamHandler bound to the given LayoutCtrl, and any other path as a local file.
 * WritePolicyFile grants this class's code source file-read and socket rights, then reloads the
 * policy.
 */
package eldabex.layoutctrl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.Policy;
import java.security.PrivilegedAction;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

// 以较高权限读取本地文件或URL
class HigherPrivilegedRun
{
    // 有协议的按URL读取，否则按本地文件读取；不是图像时返回null
    public static ImageIcon NewImageIcon(final String path, final LayoutCtrl root)
    {
        // doPrivileged runs the read with the rights of this class's own protection domain, so
        // callers on the stack that lack file or socket rights do not make it fail.
        return AccessController.doPrivileged(new PrivilegedAction<ImageIcon>() {
            public ImageIcon run() {
                try
                {
                    BufferedImage img;
                    try
                    {
                        // A path with no protocol, such as a.png, throws MalformedURLException and
                        // falls through to the file read below.
                        img = ImageIO.read(new URL(null, path.trim(), new HttpStreamHandler(root)));
                    }
                    catch(MalformedURLException e)
                    {
                        img = ImageIO.read(new File(path.trim()));
                    }
                    // ImageIO.read returns null when no installed reader recognises the data; that
                    // becomes a null icon rather than an exception.
                    return (img == null ? null : new ImageIcon(img));
                }
                catch(IOException e)
                {
                    System.out.printf("########: read image failed: %s\n", e);
                    return null;
                }
            }
        });
    }

    // 在用户策略文件末尾追加，只授权给本控件的代码
    public static void WritePolicyFile() throws IOException
    {
        // true opens the file in append mode, so grants already in it are kept and each call adds
        // another block.
        FileWriter out = new FileWriter(new File(System.getProperty("user.home"), ".java.policy"), true);
        try
        {
            out.write("grant codeBase \"" + HigherPrivilegedRun.class.getProtectionDomain().getCodeSource().getLocation() + "\" {\n"
                + "    permission java.io.FilePermission \"<<ALL FILES>>\", \"read\";\n"
                + "    permission java.net.SocketPermission \"*\", \"connect,resolve\";\n"
                + "};\n");
        }
        finally
        {
            out.close();
        }
        // Reloads the policy so the new grant applies without restarting the JVM.
        Policy.getPolicy().refresh();
    }
}
