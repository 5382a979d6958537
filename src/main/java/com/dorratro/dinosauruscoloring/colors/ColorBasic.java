/*
 * Holds the picker's eleven palettes as lists of colour strings, plus for each a list of flags
 * built from it at class load. A flag is true when the colour's weighted brightness is above 200.
 * getColorList and getColorListWhite pick one palette and its flags by page index.
 */
package com.dorratro.dinosauruscoloring.colors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The eleven colour palettes of the picker (26 "#RRGGBB" colours each, laid out in rows of 9, 8 and 9),
 * with flags marking the colours light enough to need an outlined white swatch.
 */
public class ColorBasic {

    /**
     * Every entry must keep the leading # and six hex digits, since whiteList parses each one at
     * class load and a bad entry makes the class fail to initialise.
     */
    public static final List<String> ColorList1 = Arrays.asList(
            "#FFB6C1", "#FF69B4", "#B71C1C", "#E53935", "#FF8C00", "#FFEB3B", "#FFF9C4", "#FFE0BD", "#E0AC69",
            "#A0522D", "#5D4037", "#CDDC39", "#8BC34A", "#22B14C", "#1B5E20", "#009688", "#00BCD4",
            "#B3E5FC", "#4FC3F7", "#1E4BD2", "#7B1FA2", "#CE93D8", "#FFFFFF", "#BDBDBD", "#757575", "#000000");
    /**
     * Each flags list must be declared after its palette: static fields initialise in text order,
     * so an earlier flags list would pass null to whiteList and throw.
     */
    public static final List<Boolean> ColorListWhite1 = whiteList(ColorList1);

    /**
     * Some colours occur in more than one palette, such as "#FFF9C4" in the first and fourth;
     * flags are worked out per entry, so a shared colour gets the same flag in each.
     */
    public static final List<String> ColorList2 = Arrays.asList(
            "#FFEAA7", "#F1C40F", "#F39C12", "#E67E22", "#D35400", "#E74C3C", "#C0392B", "#FD79A8", "#E84393",
            "#55EFC4", "#1ABC9C", "#16A085", "#2ECC71", "#27AE60", "#74B9FF", "#3498DB", "#2980B9",
            "#A29BFE", "#9B59B6", "#8E44AD", "#ECF0F1", "#BDC3C7", "#95A5A6", "#7F8C8D", "#34495E", "#2C3E50");
    public static final List<Boolean> ColorListWhite2 = whiteList(ColorList2);

    public static final List<String> ColorList3 = Arrays.asList(
            "#F4F2EE", "#E3DCCB", "#CDBFA3", "#C9A66B", "#A8875E", "#6F5646", "#E8C4C4", "#A9583E", "#8B3A2E",
            "#D0D3D4", "#B8B5AD", "#8D8A86", "#6E6A63", "#4A4845", "#2B2A2C", "#A4AEB7", "#708090",
            "#4F5D69", "#26619C", "#48A9A6", "#A7C4B5", "#6C9A7F", "#3F5E47", "#8A9A6B", "#B7A8C4", "#7D6B91");
    public static final List<Boolean> ColorListWhite3 = whiteList(ColorList3);

    public static final List<String> ColorList4 = Arrays.asList(
            "#FFF9C4", "#FFE5B4", "#FFCBA4", "#FDE2E4", "#FAD2E1", "#F8BBD0", "#F48FB1", "#E6A8D7", "#D291BC",
            "#F3E5F5", "#DCD6F7", "#D7BDE2", "#C3B1E1", "#B39DDB", "#9575CD", "#7E57C2", "#5E4B8B",
            "#E0F7FA", "#C7F9CC", "#B5EAD7", "#A0E7E5", "#B3E5FC", "#A7C7E7", "#7FA3D9", "#4A5FA8", "#2E2A5E");
    public static final List<Boolean> ColorListWhite4 = whiteList(ColorList4);

    public static final List<String> ColorList5 = Arrays.asList(
            "#F3EBD8", "#E6D2A8", "#D4B483", "#E0B955", "#D09A2D", "#CD7F32", "#E2725B", "#C8553D", "#A4293A",
            "#8B8378", "#635147", "#8C5A2B", "#9E4A2A", "#704214", "#3B2A1E", "#6B6B2E", "#4B5320",
            "#8A9A5B", "#7FB5B0", "#43B3AE", "#4E7F6F", "#1034A6", "#1F4E79", "#66023C", "#4A2C3A", "#231F20");
    public static final List<Boolean> ColorListWhite5 = whiteList(ColorList5);

    public static final List<String> ColorList6 = Arrays.asList(
            "#FFF8E7", "#FFD1DC", "#F7A1C4", "#E75480", "#C21E56", "#DC143C", "#9B111E", "#FF6F61", "#FF8C42",
            "#FFE66D", "#FFC30B", "#FF9F1C", "#6B3E26", "#E0B0FF", "#C8A2C8", "#8F00FF", "#5B2A86",
            "#7EC8E3", "#6495ED", "#4B5FA6", "#D0F0C0", "#9ACD32", "#5DAE3C", "#2E7D32", "#556B2F", "#1F4D2B");
    public static final List<Boolean> ColorListWhite6 = whiteList(ColorList6);

    public static final List<String> ColorList7 = Arrays.asList(
            "#FFF5EE", "#F0EAD6", "#F4DFB0", "#E1C699", "#C2A878", "#A68A64", "#FFD3C4", "#FF7F50", "#E9573F",
            "#FFE066", "#FFB347", "#F08080", "#7A6248", "#6B8E23", "#2E8B57", "#A8D8B9", "#40E0D0",
            "#D6F0FF", "#87CEEB", "#48CAE4", "#20B2AA", "#0096C7", "#0077B6", "#023E8A", "#03045E", "#2F3E46");
    public static final List<Boolean> ColorListWhite7 = whiteList(ColorList7);

    public static final List<String> ColorList8 = Arrays.asList(
            "#F7E7CE", "#FFD700", "#D4AF37", "#B8860B", "#B5A642", "#ECC5C0", "#B76E79", "#DA8A67", "#B87333",
            "#CD7F32", "#8C5A2B", "#B7410E", "#6E3B24", "#43B3AE", "#2E6F6A", "#3B4F7A", "#5A4A78",
            "#E5E4E2", "#C0C0C0", "#A8A9AD", "#8A9597", "#71706E", "#5A5E62", "#43464B", "#2A3439", "#1C1C1E");
    public static final List<Boolean> ColorListWhite8 = whiteList(ColorList8);

    public static final List<String> ColorList9 = Arrays.asList(
            "#FFB3E6", "#FF66CC", "#E0115F", "#9B111E", "#FF4500", "#FF7518", "#FFBF00", "#E4D00A", "#FFF44F",
            "#DFFF80", "#A4DE02", "#50C878", "#00A86B", "#006A4E", "#7FFFD4", "#00CED1", "#008B8B",
            "#A6E7FF", "#00BFFF", "#0F52BA", "#1B1B8F", "#4B0082", "#6F2DA8", "#9966CC", "#DA70D6", "#FF00CC");
    public static final List<Boolean> ColorListWhite9 = whiteList(ColorList9);

    public static final List<String> ColorList10 = Arrays.asList(
            "#FFF3B0", "#FFD166", "#FFB703", "#FB8500", "#FFC4A3", "#F4A261", "#FF6B35", "#E85D04", "#BC3908",
            "#FFAFCC", "#F28482", "#FF4D6D", "#E63946", "#C9184A", "#9D0208", "#6A040F", "#B5179E",
            "#E0AAFF", "#C77DFF", "#9D4EDD", "#7209B7", "#3C096C", "#7B8CDE", "#4361EE", "#1D3557", "#10002B");
    public static final List<Boolean> ColorListWhite10 = whiteList(ColorList10);

    public static final List<String> ColorList11 = Arrays.asList(
            "#DDE8B9", "#C5D86D", "#A7C957", "#7CB518", "#6A994E", "#4F772D", "#386641", "#1B4332", "#2A9D8F",
            "#F0EAD6", "#E9C46A", "#D4A373", "#A68A64", "#8B5E34", "#6F4518", "#3E2C1C", "#7A7A52",
            "#FFBA08", "#F48C06", "#DC2F02", "#9D0208", "#370617", "#7B4B94", "#3D5A80", "#6C757D", "#212529");
    public static final List<Boolean> ColorListWhite11 = whiteList(ColorList11);

    /**
     * Built after all the palettes for the same text-order reason; index 0 is ColorList1, so page
     * n maps to ColorList numbered n+1.
     */
    private static final List<List<String>> COLOR_LISTS = Arrays.asList(
            ColorList1, ColorList2, ColorList3, ColorList4, ColorList5, ColorList6,
            ColorList7, ColorList8, ColorList9, ColorList10, ColorList11);

    /**
     * Kept in the same order as COLOR_LISTS, so one page index gives a palette and its matching
     * flags.
     */
    private static final List<List<Boolean>> COLOR_LISTS_WHITE = Arrays.asList(
            ColorListWhite1, ColorListWhite2, ColorListWhite3, ColorListWhite4, ColorListWhite5, ColorListWhite6,
            ColorListWhite7, ColorListWhite8, ColorListWhite9, ColorListWhite10, ColorListWhite11);

    /**
     * Page must be 0 to 10; any other value throws an IndexOutOfBoundsException.
     */
    public static List<String> getColorList(int page) {
        return COLOR_LISTS.get(page);
    }

    /**
     * Element i of the result is the flag for element i of getColorList with the same page.
     */
    public static List<Boolean> getColorListWhite(int page) {
        return COLOR_LISTS_WHITE.get(page);
    }

    private static List<Boolean> whiteList(List<String> colors) {
        List<Boolean> white = new ArrayList<>(colors.size());
        for (String color : colors) {
            // substring(1) drops the "#", and the six hex digits give red in bits 16 to 23, green
            // in bits 8 to 15 and blue in bits 0 to 7.
            int rgb = Integer.parseInt(color.substring(1), 16);
            // The weights 0.299, 0.587 and 0.114 add up to 1, so the result runs from 0 to 255.
            // For "#FFEB3B": 0.299*255 + 0.587*235 + 0.114*59 = 220.9, which gives a flag of true.
            double luminance = 0.299 * ((rgb >> 16) & 0xFF) + 0.587 * ((rgb >> 8) & 0xFF) + 0.114 * (rgb & 0xFF);
            // The cut at 200 puts "#FFFFFF" (255) on the light side, while "#BDBDBD" (189) and
            // "#000000" (0) get false.
            white.add(luminance > 200);
        }
        return white;
    }
}
