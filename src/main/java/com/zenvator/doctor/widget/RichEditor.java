/*
 * Hosts an editable HTML page in a WebView and keeps the page's latest HTML and plain text in
 * fields, so reads never wait on the page. On each input and selection change, script on the page
 * calls back through the RE bridge. Those calls are moved to the main thread before the fields and
 * the decoration listener are touched. Commands reach the page as script only after loading has
 * finished; html and style set earlier are held in fields and pushed in onPageFinished.
 */
package com.zenvator.doctor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.List;

/**
 * The article editor: an editable page in a WebView. The page tells the view its content on every
 * change (kept here, so that getHtml answers at once) and the formats at the caret; the commands
 * below are run on the page.
 */
public class RichEditor extends WebView {

    public enum TextFormat {
        BOLD, UNDERLINE, STRIKETHROUGH
    }

    public interface OnDecorationChangeListener {
        void onDecorationChanged(String text, List<TextFormat> types);
    }

    public interface OnInitialLoadListener {
        void onInitialLoad(boolean isReady);
    }

    public interface OnScrollChangeListener {
        void onScrollChange(android.view.View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public interface OnAwakenScrollBarsListener {
        void onAwaken();
    }

    /**
     * The script defines report, which sends innerHTML, innerText and the active formats as a
     * comma list such as "BOLD,UNDERLINE" to RE.onChange. It also defines exec, which focuses the
     * editor, runs a document command and reports again, so the fields follow every command.
     */
    private static final String PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
            + "<style id=\"base\">body{margin:0;padding:8px;} #editor{min-height:200px;outline:0;} img{max-width:100%;}</style>"
            + "<style id=\"user\"></style></head><body><div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var ed=document.getElementById('editor');"
            + "function report(){var f=[];if(document.queryCommandState('bold'))f.push('BOLD');"
            + "if(document.queryCommandState('underline'))f.push('UNDERLINE');"
            + "if(document.queryCommandState('strikeThrough'))f.push('STRIKETHROUGH');"
            + "RE.onChange(ed.innerHTML,ed.innerText,f.join(','));}"
            + "ed.addEventListener('input',report);document.addEventListener('selectionchange',report);"
            + "function exec(c,v){ed.focus();document.execCommand(c,false,v);report();}"
            + "</script></body></html>";

    /**
     * Bridge callbacks do not arrive on the main thread, so posting through this handler keeps
     * field updates and listener calls on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String html = "";
    private String text = "";
    private String style = "";
    /**
     * Stays false until the page has loaded; while it is false, run drops every script.
     */
    private boolean ready;
    private OnDecorationChangeListener decorationListener;
    private OnInitialLoadListener initialLoadListener;
    private OnScrollChangeListener scrollListener;
    private OnAwakenScrollBarsListener awakenListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The name RE must match the RE.onChange calls in the page's script.
        addJavascriptInterface(new Page(), "RE");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ready = true;
                // Pushes the style and html stored so far, so values set before loading still
                // reach the page.
                run("document.getElementById('user').textContent=" + JSONObject.quote(style) + ";"
                        + "ed.innerHTML=" + JSONObject.quote(html) + ";");
                if (initialLoadListener != null) {
                    initialLoadListener.onInitialLoad(true);
                }
            }
        });
        loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }

    /** Called from the page's script. */
    private class Page {
        @JavascriptInterface
        public void onChange(final String newHtml, final String newText, final String formats) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    html = newHtml == null ? "" : newHtml;
                    text = newText == null ? "" : newText;
                    if (decorationListener != null) {
                        List<TextFormat> types = new ArrayList<TextFormat>();
                        // An empty format string yields no types; otherwise every name matches a
                        // TextFormat constant, because report only sends those three names.
                        for (String f : TextUtils.isEmpty(formats) ? new String[0] : formats.split(",")) {
                            types.add(TextFormat.valueOf(f));
                        }
                        decorationListener.onDecorationChanged(text, types);
                    }
                }
            });
        }
    }

    private void run(String script) {
        if (ready) {
            evaluateJavascript(script, null);
        }
    }

    private void exec(String command, String value) {
        // JSONObject.quote turns the value into a quoted, escaped script string, so quotes or line
        // breaks in it cannot end the literal; a null value is passed as script null.
        run("exec('" + command + "'," + (value == null ? "null" : JSONObject.quote(value)) + ");");
    }

    /** Whether the page has loaded and takes commands. */
    public boolean isEditorActive() {
        return ready;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html == null ? "" : html;
        // The text is derived with Jsoup right away, so the word count and description are correct
        // before the page reports back.
        this.text = getPlainText(this.html);
        run("ed.innerHTML=" + JSONObject.quote(this.html) + ";");
    }

    /** The style rules the content was written with. */
    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style == null ? "" : style;
        run("document.getElementById('user').textContent=" + JSONObject.quote(this.style) + ";");
    }

    /** The text of some html, without tags. */
    public static String getPlainText(String html) {
        return html == null ? "" : Jsoup.parse(html).text();
    }

    /** Characters of text, blanks not counted. */
    public int getWordsCount() {
        // Counts every non-blank character, so "a b\nc" gives 3.
        return text.replaceAll("\\s", "").length();
    }

    /** The start of the text (its first 100 characters), as the article's description. */
    public String getDesc() {
        // Runs of whitespace become one space before the cut, so line breaks do not use up the 100
        // characters.
        String plain = text.trim().replaceAll("\\s+", " ");
        return plain.length() > 100 ? plain.substring(0, 100) : plain;
    }

    /** Space above the first line, in pixels (the header drawn over the editor). */
    public void setEditorTop(int px) {
        float density = getResources().getDisplayMetrics().density;
        // Converts device pixels to page pixels: 96 px at density 3 gives a paddingTop of 32px.
        run("document.body.style.paddingTop='" + (int) (px / density) + "px';");
    }

    public void insertImage(String url) {
        // The url is HTML-escaped so a quote in it cannot end the src attribute, and a line break
        // follows the picture.
        exec("insertHTML", "<img src=\"" + TextUtils.htmlEncode(url) + "\"/><br/>");
    }

    public void insertNewLine() {
        exec("insertHTML", "<br/>");
    }

    public void insertLink(String url, String title) {
        exec("insertHTML", "<a href=\"" + TextUtils.htmlEncode(url) + "\">" + TextUtils.htmlEncode(title) + "</a>");
    }

    public void toggleBold() {
        exec("bold", null);
    }

    public void toggleUnderline() {
        exec("underline", null);
    }

    public void toggleStrikeThrough() {
        exec("strikeThrough", null);
    }

    /** Colour of the selected text from here on. */
    public void setTextColor(int color) {
        exec("foreColor", css(color));
    }

    public void setTextBackgroundColor(int color) {
        exec("hiliteColor", css(color));
    }

    private static String css(int color) {
        // Drops the alpha channel, so 0xFFFF8000 becomes "#ff8000".
        return String.format("#%02x%02x%02x", Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setOnDecorationChangeListener(OnDecorationChangeListener listener) {
        this.decorationListener = listener;
    }

    public void setOnInitialLoadListener(OnInitialLoadListener listener) {
        this.initialLoadListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    public void setOnAwakenScrollBarsListener(OnAwakenScrollBarsListener listener) {
        this.awakenListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Both listeners are told of every scroll, after the WebView's own handling.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
        if (awakenListener != null) {
            awakenListener.onAwaken();
        }
    }

    /**
     * Gives classes of this package access to the WebView's protected vertical scroll measures.
     */
    int scrollRange() {
        return computeVerticalScrollRange();
    }

    int scrollOffset() {
        return computeVerticalScrollOffset();
    }

    int scrollExtent() {
        return computeVerticalScrollExtent();
    }
}
