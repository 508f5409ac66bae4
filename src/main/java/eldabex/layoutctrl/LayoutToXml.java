/*
 * Serialises a Layout into an XML string. The root layout element carries name, width and height,
 * followed by one child per window in the layout's list order; each child is named by RectTag and
 * filled with the common attributes, then the type-specific ones. The DOM is built in memory and
 * written through an identity Transformer with indentation. Any exception along the way is printed
 * and turns the result into null, so callers must check for null rather than catch.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.DateRect;
import eldabex.layoutctrl.model.DeviceRect;
import eldabex.layoutctrl.model.Layout;
import eldabex.layoutctrl.model.MarqueeRect;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.TextRectWnd;
import eldabex.layoutctrl.model.TimeRect;
import eldabex.layoutctrl.model.WeatherDescriptionRect;
import eldabex.layoutctrl.model.WeatherLogoRect;
import eldabex.layoutctrl.model.WeatherTextRect;
import eldabex.layoutctrl.model.WeatherTmpRect;
import eldabex.layoutctrl.model.WeekRect;

import java.awt.Color;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// Layout -> 布局XML
class LayoutToXml
{
    public static String transform(Layout layout, String name)
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("layout");
            // A non-null name argument replaces the layout's own Name in the output.
            root.setAttribute("name", name != null ? name : layout.Name);
            root.setAttribute("width", Integer.toString(layout.W));
            root.setAttribute("height", Integer.toString(layout.H));
            doc.appendChild(root);

            RectWnd[] wnds = layout.RectWnds();
            for(int i = 0; i < wnds.length; i++)
            {
                // RectTag matches exact classes only, so a window whose class is not in its table
                // gets a null tag here.
                Element e = doc.createElement(RectTag.tagString(wnds[i]));
                writeRectWnd(e, wnds[i]);
                root.appendChild(e);
            }

            StringWriter out = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        }
        catch(Exception e)
        {
            // Every failure ends here, including the bad style indexes described below.
            System.out.printf("###############: transform failed: %s\n", e);
            return null;
        }
    }

    private static void writeRectWnd(Element e, RectWnd wnd)
    {
        e.setAttribute("id", Integer.toString(wnd.RectId));
        e.setAttribute("name", wnd.RectName);
        e.setAttribute("layer", Integer.toString(wnd.Layer));
        e.setAttribute("x", Integer.toString(wnd.X));
        e.setAttribute("y", Integer.toString(wnd.Y));
        e.setAttribute("w", Integer.toString(wnd.W));
        e.setAttribute("h", Integer.toString(wnd.H));
        e.setAttribute("lockw", Integer.toString(wnd.LockRatioW));
        e.setAttribute("lockh", Integer.toString(wnd.LockRatioH));
        // src is written only when it is set, so its absence from the XML means the window has no
        // source.
        if(wnd.SrcUrl != null)
            e.setAttribute("src", wnd.SrcUrl);

        // The blocks below are not exclusive: a window that passes several instanceof tests
        // receives the attributes of each block.
        if(wnd instanceof TextRectWnd)
        {
            TextRectWnd text = (TextRectWnd)wnd;
            e.setAttribute("fontsize", Integer.toString(text.FontSize));
            e.setAttribute("fontname", text.FontName);
            // Alpha is dropped because colorString keeps only the low 24 RGB bits; for example,
            // new Color(255, 128, 0) gives "#FF8000".
            e.setAttribute("fontcolor", colorString(text.FontColor));
            e.setAttribute("backcolor", colorString(text.BackColor));
            e.setAttribute("transparent", Boolean.toString(text.Transparent));
            e.setAttribute("alignh", Integer.toString(text.AlignH));
            e.setAttribute("alignv", Integer.toString(text.AlignV));
        }

        if(wnd instanceof DateRect)
            e.setAttribute("style", Integer.toString(((DateRect)wnd).Style));
        else if(wnd instanceof TimeRect)
            e.setAttribute("style", Integer.toString(((TimeRect)wnd).Style));
        else if(wnd instanceof WeekRect)
            e.setAttribute("style", Integer.toString(((WeekRect)wnd).Style));

        // -1 marks windows without a weather day style, and for those no daystyle attribute is
        // written.
        int dayStyle = (wnd instanceof WeatherTmpRect) ? ((WeatherTmpRect)wnd).DayStyle
            : (wnd instanceof WeatherTextRect) ? ((WeatherTextRect)wnd).DayStyle
            : (wnd instanceof WeatherLogoRect) ? ((WeatherLogoRect)wnd).DayStyle
            : (wnd instanceof WeatherDescriptionRect) ? ((WeatherDescriptionRect)wnd).DayStyle : -1;
        if(dayStyle >= 0)
            e.setAttribute("daystyle", WeatherStyleAttrib.DayStyleString[dayStyle]);
        if(wnd instanceof WeatherDescriptionRect)
        {
            String[] descs = ((WeatherDescriptionRect)wnd).Description;
            // One attribute is written per description, named by its position in
            // DayDescriptionAttrib; more descriptions than names throws and yields null as above.
            for(int i = 0; i < descs.length; i++)
                e.setAttribute(WeatherStyleAttrib.DayDescriptionAttrib[i], descs[i]);
        }

        if(wnd instanceof MarqueeRect)
        {
            e.setAttribute("type", Integer.toString(((MarqueeRect)wnd).MarqueeType));
            e.setAttribute("speed", Integer.toString(((MarqueeRect)wnd).Speed));
        }
        else if(wnd instanceof DeviceRect)
        {
            DeviceRect device = (DeviceRect)wnd;
            e.setAttribute("path", device.getDevicePath());
            e.setAttribute("playtime", Integer.toString(device.getPlayTime()));
            e.setAttribute("swapstyle", Integer.toString(device.getSwapStyle()));
            e.setAttribute("swaptime", Integer.toString(device.getSwapTime()));
            e.setAttribute("scalestyle", Integer.toString(device.getScaleStyle()));
        }
    }

    private static String colorString(Color c)
    {
        // %06X pads to six hex digits, so pure blue 0x0000FF becomes "#0000FF" rather than "#FF".
        return String.format("#%06X", c.getRGB() & 0xFFFFFF);
    }
}
