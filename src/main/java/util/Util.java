package util;

/**
 * 文件类型判断
 */
public class Util {

    private static final String[] PICTURE_EXTS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * A null path gives false. Only the ending is compared, ignoring case, so "a.JPG" matches but
     * "a.jpg.txt" does not.
     */
    public static boolean isPicture(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase();
        for (String ext : PICTURE_EXTS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
