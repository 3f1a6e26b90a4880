/*
 * Stand-in for the WPS office share-play SDK's exception (cn.norvavio.moffice.shareplay), an
 * outside office service that is not rebuilt.
 */
package cn.norvavio.moffice.shareplay.exception;

/**
 * A share-play request the office service could not carry out.
 */
public class ShareplayException extends Exception {

    public ShareplayException(String message) {
        super(message);
    }
}
