/*
 * Builds a Layout model from layout XML. parseXml reads the root's name, width and height. It then
 * turns each child element whose tag RectTag maps to a rect into a RectWnd, fills it with
 * readRectWnd, and adds it in document order; the layers are reset once all rects are added. Every
 * attribute is optional and keeps the object's existing value when absent. Any parse or number
 * error makes the whole call return null, so a caller never gets a half-read layout.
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
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

// 布局XML -> Layout
class XmlToLayout
{
    /**
     * Returns null on any failure; applyName, when not blank, replaces the name written in the
     * XML.
     */
    public static Layout parseXml(String xml, String applyName)
    {
        try
        {
            // 不读取外部DTD和外部实体
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            // The document is read from a StringReader, so no file or URL is opened for the
            // document itself; a DOCTYPE naming an outside DTD makes parse throw and ends in the
            // catch below.
            Element root = factory.newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            Layout layout = new Layout();
            // The name attribute is used only when applyName is null or whitespace; a missing
            // attribute gives an empty string.
            layout.Name = (applyName != null && !applyName.trim().equals("")) ? applyName : root.getAttribute("name");
            // A missing width or height keeps the new Layout's own value.
            layout.W = intAttr(root, "width", layout.W);
            layout.H = intAttr(root, "height", layout.H);

            NodeList nodes = root.getChildNodes();
            for(int i = 0; i < nodes.getLength(); i++)
            {
                Node node = nodes.item(i);
                // Text nodes, such as whitespace between tags, and tags for which RectTag gives no
                // rect are skipped without error.
                RectWnd wnd = (node instanceof Element) ? RectTag.newRectWnd(node.getNodeName()) : null;
                if(wnd != null)
                {
                    readRectWnd((Element)node, wnd);
                    layout.AddRectWnd(wnd);
                }
            }
            // Run once, after every rect is in the layout rather than per rect.
            layout.ResetLayer();
            return layout;
        }
        catch(Exception e)
        {
            System.out.printf("###############: parseXml failed: %s\n", e);
            return null;
        }
    }

    /**
     * Copies the element's attributes onto wnd; the instanceof checks choose which extra groups
     * apply, and one rect can match several groups, such as the text attributes and style.
     */
    private static void readRectWnd(Element e, RectWnd wnd)
    {
        wnd.RectId = intAttr(e, "id", wnd.RectId);
        wnd.RectName = e.hasAttribute("name") ? e.getAttribute("name") : wnd.RectName;
        wnd.Layer = intAttr(e, "layer", wnd.Layer);
        wnd.X = intAttr(e, "x", wnd.X);
        wnd.Y = intAttr(e, "y", wnd.Y);
        wnd.W = intAttr(e, "w", wnd.W);
        wnd.H = intAttr(e, "h", wnd.H);
        wnd.LockRatioW = intAttr(e, "lockw", wnd.LockRatioW);
        wnd.LockRatioH = intAttr(e, "lockh", wnd.LockRatioH);
        wnd.SrcUrl = e.hasAttribute("src") ? e.getAttribute("src") : wnd.SrcUrl;

        if(wnd instanceof TextRectWnd)
        {
            TextRectWnd text = (TextRectWnd)wnd;
            text.FontSize = intAttr(e, "fontsize", text.FontSize);
            text.FontName = e.hasAttribute("fontname") ? e.getAttribute("fontname") : text.FontName;
            // Color.decode accepts forms like #12AB34 and throws NumberFormatException for text it
            // cannot parse.
            text.FontColor = e.hasAttribute("fontcolor") ? Color.decode(e.getAttribute("fontcolor")) : text.FontColor;
            text.BackColor = e.hasAttribute("backcolor") ? Color.decode(e.getAttribute("backcolor")) : text.BackColor;
            // parseBoolean gives false for anything but "true" in any letter case, so a misspelt
            // value does not fail the load.
            text.Transparent = e.hasAttribute("transparent") ? Boolean.parseBoolean(e.getAttribute("transparent")) : text.Transparent;
            text.AlignH = intAttr(e, "alignh", text.AlignH);
            text.AlignV = intAttr(e, "alignv", text.AlignV);
        }

        // style is read only for these three types; on any other rect a style attribute is
        // ignored.
        if(wnd instanceof DateRect)
            ((DateRect)wnd).Style = intAttr(e, "style", ((DateRect)wnd).Style);
        else if(wnd instanceof TimeRect)
            ((TimeRect)wnd).Style = intAttr(e, "style", ((TimeRect)wnd).Style);
        else if(wnd instanceof WeekRect)
            ((WeekRect)wnd).Style = intAttr(e, "style", ((WeekRect)wnd).Style);

        // getStyle turns names such as today, tomorrow or loop into a number; a missing attribute
        // or a negative result leaves DayStyle as it was.
        int dayStyle = e.hasAttribute("daystyle") ? WeatherStyleAttrib.getStyle(e.getAttribute("daystyle")) : -1;
        if(dayStyle >= 0)
        {
            if(wnd instanceof WeatherTmpRect)
                ((WeatherTmpRect)wnd).DayStyle = dayStyle;
            else if(wnd instanceof WeatherTextRect)
                ((WeatherTextRect)wnd).DayStyle = dayStyle;
            else if(wnd instanceof WeatherLogoRect)
                ((WeatherLogoRect)wnd).DayStyle = dayStyle;
            else if(wnd instanceof WeatherDescriptionRect)
                ((WeatherDescriptionRect)wnd).DayStyle = dayStyle;
        }
        if(wnd instanceof WeatherDescriptionRect)
        {
            // Description is filled in place, with entry i taking the attribute named
            // DayDescriptionAttrib[i]; in the tests, tomorrow='Snow' pairs with Description[1].
            String[] descs = ((WeatherDescriptionRect)wnd).Description;
            for(int i = 0; i < descs.length; i++)
            {
                String attr = WeatherStyleAttrib.DayDescriptionAttrib[i];
                descs[i] = e.hasAttribute(attr) ? e.getAttribute(attr) : descs[i];
            }
        }

        if(wnd instanceof MarqueeRect)
        {
            MarqueeRect marquee = (MarqueeRect)wnd;
            marquee.MarqueeType = intAttr(e, "type", marquee.MarqueeType);
            marquee.Speed = intAttr(e, "speed", marquee.Speed);
        }
        else if(wnd instanceof DeviceRect)
        {
            DeviceRect device = (DeviceRect)wnd;
            // Set only when present, so a device rect without a path keeps its current device
            // path.
            if(e.hasAttribute("path"))
                device.setDevicePath(e.getAttribute("path"));
            device.setPlayTime(intAttr(e, "playtime", device.getPlayTime()));
            device.setSwapStyle(intAttr(e, "swapstyle", device.getSwapStyle()));
            device.setSwapTime(intAttr(e, "swaptime", device.getSwapTime()));
            device.setScaleStyle(intAttr(e, "scalestyle", device.getScaleStyle()));
        }
    }

    /**
     * Trims before parsing, so w=' 300 ' gives 300; a non-numeric value throws
     * NumberFormatException, which parseXml turns into a null result.
     */
    private static int intAttr(Element e, String name, int defValue)
    {
        return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name).trim()) : defValue;
    }
}
