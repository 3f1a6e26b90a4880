/*
 * Produces parts of an SVG document as new StringBuilders: a header, fragments for stroked paths,
 * circles, one-pixel rects and text, and a kg metadata element. svgHeader leaves the svg element
 * open and only kgDocument closes it, so a whole document is the header, then body fragments, then
 * kgDocument. No state is kept between calls.
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.almetix.kinggridsign.Point;

import java.util.List;

class SvgBuilder {

    /**
     * 生成svg文档头部
     */
    public StringBuilder svgHeader(RectF showRectF) {
        // Width uses showRectF.right and height adds one to bottom, in the viewBox too; a rect
        // 0,0,200,99 gives width 200.0 and height 100.0.
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append("<svg version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\"" + " x=\""
                + showRectF.left + "\"" + " y=\""
                + showRectF.top + "\"" + " width=\""
                + showRectF.right + "\" height=\""
                + (showRectF.bottom + 1) + "\" ");
        sb.append("viewBox=\"").append(showRectF.left).append(" ").append(showRectF.top).append(" ").append(showRectF.right).append(" ").append(showRectF.bottom + 1).append("\" ");
        sb.append(">\n");
        return sb;

    }


    /**
     * 生成kg标签
     */
    public StringBuilder kgTag(String userName, RectF areaRect, String platform, String textContent, String textUser, String textTime, String density) {
        // A null string passes escapeXml unchanged and StringBuilder writes the text null into the
        // attribute; areaRect adds one to bottom like the header.
        StringBuilder sb = new StringBuilder();
        sb.append("<kg").append(" ");
        sb.append("user=\"").append(escapeXml(userName)).append("\" ");
        sb.append("areaRect=\"").append(areaRect.left).append(",").append(areaRect.top).append(",").append(areaRect.right).append(",").append(areaRect.bottom + 1).append("\" ");
        sb.append("platform=\"").append(escapeXml(platform)).append("\" ");
        sb.append("text=\"").append(escapeXml(textContent)).append("\" ");
        sb.append("textUser=\"").append(escapeXml(textUser)).append("\" ");
        sb.append("textTime=\"").append(escapeXml(textTime)).append("\" ");
        sb.append("density=\"").append(escapeXml(density)).append("\" ");
        sb.append("/>\n");
        return sb;
    }


    /**
     * 生成kg标签并结束svg文档
     */
    public StringBuilder kgDocument(String userName, RectF areaRect, String platform, String textContent, String textUser, String textTime, String density) {
        StringBuilder sb = new StringBuilder();
        sb.append(kgTag(userName, areaRect, platform, textContent, textUser, textTime, density));
        sb.append("</svg>");
        return sb;
    }

    /**
     * 转换为十六进制
     */
    private String toHexColor(int color) {
        char ch = '0';
        String R = Integer.toHexString(color);
        R = R.length() < 2 ? ch + R : R;
        String B = Integer.toHexString(color);
        B = B.length() < 2 ? ch + B : B;
        String G = Integer.toHexString(color);
        G = G.length() < 2 ? ch + G : G;
        return '#' + R + B + G;
    }

    /**
     * 将拐点构成的矢量路径转化成svg字符串中的路径
     */
    public StringBuilder pathsToSvg(Point[] displayPoints) {
        StringBuilder svgContent = new StringBuilder();

        int width_scale = 1;

        // Points run from the last index down to 1. A path opens at state 0 or 5 and closes when
        // the previous point has state -1, which the extra decrement skips. For states -1, 2, 1, 0
        // at indices 0 to 3, index 3 opens with M and L to itself, indices 2 and 1 add L, and
        // index 1 closes the path.
        for (int i = displayPoints.length - 1; i > 0; i--) {
            Point point_t = displayPoints[i];
            Point point_t_1 = displayPoints[i - 1];
            float first_point_width = point_t.getRadius() * 2 / width_scale;
            // Cutting two hex digits drops alpha, so ff3366cc becomes #3366cc; the opening point's
            // colour and diameter apply to the whole path.
            String color = "#" + Integer.toHexString(point_t.getColor()).substring(2);

            if (0 == point_t.getState() || 5 == point_t.getState()) {
                svgContent.append("<path stroke=\"" + color + "\" fill=\"none\" stroke-width = \""
                        + first_point_width + "\"\n d=\"");
                svgContent.append("M").append(point_t.getX()).append(",").append(point_t.getY());
            }
            svgContent.append(" ").append("L").append(point_t.getX()).append(",")
                    .append(point_t.getY());
            if (point_t_1.getState() == -1) {
                svgContent.append("\"/>\n");
                i--;
            }
        }
        return svgContent;
    }

    /**
     * Each point from the last index down to 1 becomes a circle, whatever its state; x 10, xy[0]
     * 5, left 3 and scale 2 give cx 24, and the radius is scaled too.
     */
    public StringBuilder pointsToCircles(Point[] displayPoints, float[] xy, RectF coordinatesRect, float scale) {
        StringBuilder svgContent = new StringBuilder();
        for (int i = displayPoints.length - 1; i > 0; i--) {
            Point point_t = displayPoints[i];
            String color = "#" + Integer.toHexString(point_t.getColor()).substring(2);
            svgContent.append("<circle cx=\"" + (point_t.getX() + xy[0] - coordinatesRect.left) * scale + "\" cy=\""
                    + (point_t.getY() + xy[1] - coordinatesRect.top) * scale + "\" r=\""
                    + point_t.getRadius() * scale
                    + "\" fill=\"" + color + "\" />\n");
        }
        return svgContent;
    }

    /**
     * 使用rect方式将bitmap转换为SVG字符串
     */
    public StringBuilder bitmapToSvg(Bitmap bimtap, float insert_x, float insert_y, boolean isStamp) {
        // Every pixel with nonzero alpha becomes one rect, row by row; offsets are truncated
        // first, so 3.7 shifts by 3.
        StringBuilder svgContent = new StringBuilder();
        int w = bimtap.getWidth();
        int h = bimtap.getHeight();
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int c = bimtap.getPixel(x, y);
                int alpha = Color.alpha(c);
                if (alpha != 0) {
                    svgContent.append(pixelRect(x + (int) insert_x, y + (int) insert_y, toRgbHex(c), alpha, isStamp));
                }
            }

        return svgContent;
    }

    /**
     * 使用rect方式将像素点转换为SVG字符串
     */
    private StringBuilder pixelRect(int x, int y, String rgb, int alpha, boolean isStamp) {
        // Opacity is written only below 255, e.g. alpha 128 gives 0.5019607843137255; stamp pixels
        // also get isStamp=true.
        StringBuilder content = new StringBuilder();
        content.append("<rect width=\"1\" height=\"1\" x=\"");
        content.append(x);
        content.append("\" y=\"");
        content.append(y);
        content.append("\" ");
        content.append("style=\"fill:#");
        content.append(rgb);
        if (alpha < 255) {
            content.append(";fill-opacity:");
            content.append(alpha / 255.0);
        }
        content.append(";\" ");
        if (isStamp) {
            content.append("isStamp=\"true\"");
        }
        content.append(" />\n");
        return content;
    }

    /**
     * 将int类型的颜色值转成RGB十六进制字符串
     */
    private String toRgbHex(int c) {
        // Alpha is dropped and each channel padded to two digits: red 10, green 255, blue 0 gives
        // 0aff00.
        return String.format("%02x%02x%02x", Color.red(c), Color.green(c), Color.blue(c));
    }

    /**
     * 转义XML特殊字符. The CR and LF character references that the text attribute already carries
     * for line breaks are kept as they are, so readers get the line breaks back.
     */
    private static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        // Ampersands go first so later entities are not escaped twice; a&b<c becomes a&amp;b&lt;c.
        // Single quotes stay, as callers write into double-quoted attributes or element text.
        return s.replaceAll("&(?!#13;|#10;)", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * 手写时间文本转成svg格式
     *
     * @param line_infos    手写时间文本信息
     * @param x             文本x坐标
     * @param y             文本y坐标偏移
     * @param translate_x   文本x平移
     * @param translate_y   文本y平移
     */
    public StringBuilder textToSvg(List<EditTextLineInfo> line_infos, float x, float y, float translate_x, float translate_y) {

        // A null list returns null; otherwise the list must be non-empty, since size, colour and
        // family come from its first line and apply to all lines.
        StringBuilder svgContent = new StringBuilder();
        if (line_infos == null) {
            return null;
        }
        float font_size = line_infos.get(0).getTextSize();
        int font_color = line_infos.get(0).getTextColor();
        String font_name = line_infos.get(0).getTextFamilyName();

        String color = "#" + Integer.toHexString(font_color).substring(2);

        if (line_infos.size() > 1) {
            svgContent.append("<text fill=\"" + color + "\" font-family=\"" + font_name + "\" font-size=\"" + font_size + "\" transform=\"translate(" + translate_x
                    + "," + translate_y + ")\" xml:space=\"preserve\" >\n");

            // Each line is a tspan at the shared x, with y as its baseline plus the offset:
            // baseline 40 and y 12 give 52.
            for (int i = 0; i < line_infos.size(); i++) {
                svgContent.append("<tspan x=\"" + x + "\" y=\"" + (line_infos.get(i).getBaseline() + y) + "\">");
                String text = line_infos.get(i).getText();
                svgContent.append(escapeXml(text));
                svgContent.append("</tspan>\n");
            }
            svgContent.append("</text>\n");
        } else if (line_infos.size() == 1) {
            // A single line puts x and y on the text element itself and skips tspan.
            String content = line_infos.get(0).getText();
            svgContent.append("<text fill=\"" + color + "\" x=\"" + x + "\" y=\"" + (line_infos.get(0).getBaseline() + y) + "\" font-family=\"" + line_infos.get(0).getTextFamilyName()
                    + "\" font-size=\"" + font_size + "\" transform=\"translate(" + translate_x
                    + "," + translate_y + ")\" xml:space=\"preserve\" >");
            svgContent.append(escapeXml(content));
            svgContent.append("\n</text>\n");
        }

        return svgContent;
    }
}
