package parser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Parses an article's HTML (jsoup) so its parts can be read back.
 */
public class HtmlParser {

    public static Document parse(String html) {
        return Jsoup.parse(html);
    }
}
