/*
 * Screen for writing or editing an article: a title field and cover area sit in a header layered
 * above a rich-text editor, with a bottom toolbar for bold, underline, strikethrough, colors,
 * links and images. An existing article arrives as the "article" intent extra and is fetched again
 * by id, and its HTML body is then downloaded from object storage into the editor. A new article
 * starts from an empty ArticleItem. The category, cover and image pickers return through
 * onActivityResult by request code (0 to 3), and images are uploaded before their URLs go into the
 * article or the editor. Saving wraps the editor HTML into a full page, uploads it, and hands off
 * to ArticleSaveCallback, which reads and writes the article and originalHtml fields directly.
 */
package com.zenvator.doctor.ui.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.widget.RichEditor;
import com.zenvator.doctor.widget.RichHeaderLayout;
import com.zenvator.doctor.widget.RichRelativeLayout;
import com.zenvator.photopicker.PickerType;
import com.zenvator.photopicker.intent.PhotoPickerIntent;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FileUtils;
import com.zenvator.utils.ImageLoader;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.CheckedImageView;

import model.ArticleItem;
import http.HttpRequest;
import query.ArticleRequest;
import util.ViewUtils;
import listener.ModeChangeListener;
import dialog.ActionSheetDialog;
import requests.ArticleOperationRequest;
import com.zenvator.doctor.utils.Md5Utils;
import org.jsoup.nodes.Element;
import parser.HtmlParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 文章编辑页面
 */
public class ArticleEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Working copy that the pickers and edits write to and that saveArticle sends; package-private
     * because ArticleSaveCallback reads it. For an existing article it is only assigned by
     * loadData's post-request listener, as a clone of the fetched item.
     */
    ArticleItem article;
    /**
     * Baseline HTML for the back-button change check in saveArticle mode 2. It is set from the
     * editor on load and replaced by ArticleSaveCallback after a successful content upload.
     */
    String originalHtml;
    private TextView backButton;

    private View classifyButton;
    private View classifyHint;
    private View moreButton;

    private View coverPlaceholder;
    private View coverPreview;
    private ImageView coverImage;
    private ImageView pickCoverButton;
    private ImageView removeCoverButton;

    private RichEditor editor;

    private EditText titleEdit;
    private RichHeaderLayout headerLayout;

    private View toolbarContainer;
    private ImageView pickImageButton;
    private ImageView showToolbarButton;
    private ImageView linkButton;
    private CheckedImageView keyboardToggle;

    private View toolbarPanel;
    private View hideToolbarButton;
    private CheckedImageView boldCheckBox;
    private CheckedImageView underlineCheckBox;
    private CheckedImageView strikeCheckBox;
    private CheckedImageView colorCheckBox;

    private View colorPanel;
    private GridView colorGrid;
    private RadioGroup colorTargetGroup;
    private ImageView clearStyleButton;
    private RichRelativeLayout editorScroll;

    /**
     * Snapshot of the article as loaded. It is kept apart from article so saveArticle can compare
     * the columns, icd list, cover and title against it.
     */
    private ArticleItem originalArticle;
    private OssUploader ossUploader;
    /**
     * Camera output path, created just before the capture intent starts; the camera result falls
     * back to it when the returned intent carries no URI.
     */
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_edit;
    }

    @Override
    protected void initData() {
        originalArticle = (ArticleItem) getIntent().getSerializableExtra("article");
        // Captured before any content is loaded, so for a new article the baseline is whatever the
        // empty editor returns.
        originalHtml = editor.getHtml();
        if (originalArticle != null) {
            loadData();
        } else {
            article = new ArticleItem();
            classifyHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.backButton);
        classifyButton = findViewById(R.id.layout_classify);
        classifyHint = findViewById(R.id.tv_classify_hint);
        moreButton = findViewById(R.id.imageButton_more);

        coverPlaceholder = findViewById(R.id.layout_cover_placeholder);
        coverPreview = findViewById(R.id.layout_cover_preview);
        coverImage = findViewById(R.id.iv_cover);
        pickCoverButton = findViewById(R.id.btn_pick_cover);
        removeCoverButton = findViewById(R.id.btn_remove_cover);

        titleEdit = findViewById(R.id.etxt_title);

        editorScroll = findViewById(R.id.sv_editor);

        // Scroll bars start disabled and are switched back on by the runnable posted to the editor
        // in setListeners.
        editorScroll.setVerticalScrollBarEnabled(false);
        headerLayout = findViewById(R.id.ll_editor_header);
        editor = findViewById(R.id.et_editor);

        toolbarContainer = findViewById(R.id.rl_bottom);
        pickImageButton = findViewById(R.id.btn_pick_image);
        showToolbarButton = findViewById(R.id.btn_show_toolbar);
        linkButton = findViewById(R.id.btn_link);
        keyboardToggle = findViewById(R.id.btn_keyboard);

        toolbarPanel = findViewById(R.id.layout_toolbar);
        hideToolbarButton = findViewById(R.id.btn_hide_toolbar);
        boldCheckBox = findViewById(R.id.btn_bold);
        underlineCheckBox = findViewById(R.id.btn_underline);
        strikeCheckBox = findViewById(R.id.btn_strike);
        colorCheckBox = findViewById(R.id.btn_text_color);

        colorPanel = findViewById(R.id.layout_color);
        colorGrid = findViewById(R.id.gv_color);
        // Each grid cell is one preset color string, parsed with Color.parseColor both for the
        // swatch and when it is picked.
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(this);
        colorGrid.setAdapter(colorAdapter);
        colorTargetGroup = findViewById(R.id.rg_color_target);
        clearStyleButton = findViewById(R.id.btn_clear_style);
        ossUploader = new OssUploader(this);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        classifyButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        coverPlaceholder.setOnClickListener(this);
        pickCoverButton.setOnClickListener(this);
        removeCoverButton.setOnClickListener(this);

        pickImageButton.setOnClickListener(this);
        showToolbarButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        keyboardToggle.setOnClickListener(this);

        hideToolbarButton.setOnClickListener(this);
        boldCheckBox.setOnClickListener(this);
        underlineCheckBox.setOnClickListener(this);
        strikeCheckBox.setOnClickListener(this);
        colorCheckBox.setOnClickListener(this);
        clearStyleButton.setOnClickListener(this);

        titleEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter in the title is consumed and turned into a new line in the editor, so the
                // title never receives a line break.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    editor.insertNewLine();
                    return true;
                }
                return false;
            }
        });

        editor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The formatting toolbar is shown only while the editor has focus.
                toolbarContainer.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        editor.setOnDecorationChangeListener(new RichEditor.OnDecorationChangeListener() {
            @Override
            public void onDecorationChanged(String text, List<RichEditor.TextFormat> types) {
                // Keeps the three style toggles in step with the formatting the editor reports for
                // the current selection.
                boldCheckBox.setChecked(types.contains(RichEditor.TextFormat.BOLD));
                underlineCheckBox.setChecked(types.contains(RichEditor.TextFormat.UNDERLINE));
                strikeCheckBox.setChecked(types.contains(RichEditor.TextFormat.STRIKETHROUGH));
            }
        });
        editor.setOnInitialLoadListener(new RichEditor.OnInitialLoadListener() {
            @Override
            public void onInitialLoad(boolean isReady) {
                if (isReady) {
                    // The header is drawn over the editor, so the editor content is pushed down by
                    // the header's measured height once the editor reports it is ready.
                    editor.setEditorTop(headerLayout.getMeasuredHeight());
                }
            }
        });
        headerLayout.setOnHeightChangeListenter(new RichHeaderLayout.OnHeightChangeListener() {
            @Override
            public void onHeightChanged(int height) {
                // Later header height changes, such as a wrapping title, move the editor top only
                // while the editor is active.
                if (editor.isEditorActive()) {
                    editor.setEditorTop(height);
                }
            }
        });
        editor.post(new Runnable() {
            @Override
            public void run() {
                editorScroll.setVerticalScrollBarEnabled(true);
            }
        });
        // 页面滚动，设置title跟WebView一起移动
        editor.setOnScrollChangeListener(new RichEditor.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerLayout
                        .getLayoutParams();
                // A negative top margin shifts the header up by exactly the scrolled distance. For
                // example, scrollY 120 gives topMargin -120, so header and content scroll as one.
                params.topMargin = -scrollY;
                headerLayout.setLayoutParams(params);
            }
        });
        // The editor is the anchor for the outer scroll container, and the editor's awaken
        // callback makes that container's scroll bars appear.
        editorScroll.setAnchor(editor);
        editor.setOnAwakenScrollBarsListener(new RichEditor.OnAwakenScrollBarsListener() {
            @Override
            public void onAwaken() {
                editorScroll.awakenScrollBars();
            }
        });

        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String colorValue = (String) colorGrid.getItemAtPosition(position);
                int colorInt = Color.parseColor(colorValue);
                // The radio group picks whether the color applies to the text or its background;
                // with neither button checked, a tap does nothing.
                if (colorTargetGroup.getCheckedRadioButtonId() == R.id.rb_color_word) {
                    editor.setTextColor(colorInt);
                } else if (colorTargetGroup.getCheckedRadioButtonId() == R.id.rb_color_background) {
                    editor.setTextBackgroundColor(colorInt);
                }
            }
        });
        colorCheckBox.setOnCheckedChangeListener(new CheckedImageView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckedImageView checkView, boolean isChecked) {
                // The color panel and the soft keyboard do not show together: checking the color
                // toggle hides the keyboard.
                colorPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    hideKeyboard();
                }
            }
        });
        setModeChangeListener(new ModeChangeListener() {
            @Override
            public void onModeChanged(boolean isKeyboardMode) {
                // When the keyboard comes up, the color toggle is unchecked so the color panel
                // gives way to it.
                keyboardToggle.setChecked(isKeyboardMode);
                if (isKeyboardMode) {
                    colorCheckBox.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, from any request code, leave the screen unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 0:
                // Request 0 comes from the category screen and replaces both lists. The hint stays
                // visible while no column is selected.
                article.setColumnList((ArrayList) data.getSerializableExtra("columnList"));
                article.setIcdList((ArrayList) data.getSerializableExtra("icdList"));
                classifyHint.setVisibility(article.getColumnList().isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case 1: // 选择文章封面
                // Request 1 is the cropping cover picker; only the first selected path is used,
                // and it is uploaded as the cover.
                String coverPath = data.getStringArrayListExtra("select_result").get(0);
                uploadCover(coverPath, true);
                break;
            case 2: // 拍照
                String cameraPath;
                // Request 2 is the camera. It prefers the URI returned in the intent and otherwise
                // uses imagePath, which was set before the capture started.
                if (data != null && data.getData() != null)
                    cameraPath = FileUtils.getFilePath(this, data.getData());
                else
                    cameraPath = imagePath;
                // Adds the new photo to the media store so it shows up in the gallery.
                MediaScannerConnection.scanFile(this, new String[]{cameraPath}, new String[]{"image/*"}, null);
                // Camera photos are uploaded with isCoverPic false, so they are inserted into the
                // article body rather than used as the cover.
                uploadCover(cameraPath, false);
                break;
            case 3: // 选择图片
                // Request 3 is the multi-select gallery picker; every selected path is uploaded
                // and inserted into the editor.
                if (data != null)
                    uploadEditorImages(data.getStringArrayListExtra("select_result"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. saveArticle in mode 2 either finishes at once
        // (offline, unchanged, empty or too long) or finishes after the save attempt.
        saveArticle(2);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == classifyButton) {
            Intent intent = new Intent(v.getContext(), ArticleClassifyActivity.class);
            // The current selections are passed along so the category screen opens with them
            // preselected.
            intent.putExtra("columnList", article.getColumnList());
            intent.putExtra("icdList", article.getIcdList());
            startActivityForResult(intent, 0);
        } else if (v == moreButton) {
            ActionSheetDialog dialog = new ActionSheetDialog(v.getContext());
            // Submit is always offered. Delete is offered only when the article already has a
            // server id.
            dialog.addItem(1, R.string.command_submit);
            if (!TextUtils.isEmpty(article.getArticleId())) {
                dialog.addItem(0, R.string.action_delete);
            }
            dialog.setOnItemClickListener(new ActionSheetDialog.ItemClickListener() {
                @Override
                public void onItemClick(int position, String item) {
                    if (!NetworkUtils.isNetworkAvailable(ArticleEditActivity.this)) {
                        showToast(R.string.no_network);
                        return;
                    }
                    // Position 0 deletes the article. Any other position is passed to saveArticle
                    // as its mode, which is where the submit checks (mode 1) come from.
                    if (position == 0) { // delete article
                        ArticleOperationRequest request = new ArticleOperationRequest(ArticleEditActivity.this);
                        request.setArticleId(article.getArticleId());
                        request.setResultCallback(new HttpRequest.ResultCallback<Void>() {
                            @Override
                            public void onFailure(String code, String message, int method) {
                                showMessage(message);
                            }

                            @Override
                            public void onSuccess(String code, String message, Void data) {
                                // A successful delete returns RESULT_OK so the caller can refresh.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        request.execute(true);
                    } else
                        saveArticle(position);
                }
            });
            dialog.show();
        } else if (v == coverPlaceholder || v == pickCoverButton) {
            PhotoPickerIntent intent = new PhotoPickerIntent(this);
            // The cover picker crops the image, and the cropped file is deleted after a successful
            // upload in uploadCover.
            intent.setPickerType(PickerType.UCROP);
            intent.setCrop(true);
            startActivityForResult(intent, 1);
        } else if (v == removeCoverButton) {
            coverPlaceholder.setVisibility(View.VISIBLE);
            coverPreview.setVisibility(View.GONE);
            // Clearing the cover to an empty string makes a mode 1 submit stop at the
            // missing-cover check until a new cover is uploaded.
            article.setBigPicture("");
        } else if (v.getId() == R.id.btn_pick_image) {
            ActionSheetDialog dialog = new ActionSheetDialog(v.getContext());
            dialog.setItems(R.array.select_image_panel);
            dialog.setOnItemClickListener(new ActionSheetDialog.ItemClickListener() {
                @Override
                public void onItemClick(int position, String item) {
                    switch (position) {
                        case 0: // Camera
                            // The target file is created before launching the camera so its path
                            // can be restored in onActivityResult.
                            imagePath = FileUtils.createImageFile(ArticleEditActivity.this);
                            Intent takeIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                            takeIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(ArticleEditActivity.this, imagePath));
                            startActivityForResult(takeIntent, 2);
                            break;
                        case 1: // Gallery
                            PhotoPickerIntent intent = new PhotoPickerIntent(ArticleEditActivity.this);
                            intent.setPickerType(PickerType.MULTI);
                            // At most 10 images per gallery pick, with no cropping.
                            intent.setMaxCount(10);
                            intent.setCrop(false);
                            startActivityForResult(intent, 3);
                            break;
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.btn_show_toolbar) {
            toolbarPanel.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_keyboard) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The soft keyboard is toggled only while the input method is active.
            if (imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else if (v.getId() == R.id.btn_hide_toolbar) {
            toolbarPanel.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_bold) {
            editor.toggleBold();
        } else if (v.getId() == R.id.btn_underline) {
            editor.toggleUnderline();
        } else if (v.getId() == R.id.btn_strike) {
            editor.toggleStrikeThrough();
        } else if (v.getId() == R.id.btn_text_color) {
            colorCheckBox.toggle();
        } else if (v.getId() == R.id.btn_clear_style) {
            // Resets the colors to black text on a white background instead of removing the color
            // styling.
            editor.setTextColor(Color.BLACK);
            editor.setTextBackgroundColor(Color.WHITE);
        } else if (v.getId() == R.id.btn_link) {
            new ArticleSelectDialog(this).create().setOnSelectListener(new ArticleSelectDialog.OnSelectListener() {
                @Override
                public void onSelect(String url, String title) {
                    // A link always starts on a new line. When the selected item has no title, the
                    // URL itself is used as the link text.
                    editor.insertNewLine();
                    editor.insertLink(url, TextUtils.isEmpty(title) ? url : title);
                }
            }).show();
        }
    }

    /**
     * Grid adapter over the preset_colors string array. Each cell shows its color as a plain
     * background.
     */
    private static class ColorPickerAdapter extends ArrayAdapter<String> {
        private ColorPickerAdapter(Context context) {
            super(context, R.layout.item_color);
            addAll(context.getResources().getStringArray(R.array.preset_colors));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_color, parent, false);
                // Recycled views were already themed when first inflated, so the theme is applied
                // only to newly inflated cells.
                ViewUtils.applyTheme(convertView);
            }
            convertView.setBackgroundColor(Color.parseColor(getItem(position)));
            return convertView;
        }
    }

    /** Open to ArticleSaveCallback, which reports the save from outside this class. */
    @Override
    public void showToast(int textRes) {
        super.showToast(textRes);
    }

    @Override
    public void showMessage(CharSequence text) {
        super.showMessage(text);
    }

    /**
     * Mode 1 is submit from the action sheet and runs the required-field checks; mode 2 is leaving
     * the screen, so every path that does not end in an upload finishes the activity. The flow is
     * network check, validation, copy title, word count and description into article, a change
     * check for mode 2, a length limit, HTML wrapping, and finally the content upload handled by
     * ArticleSaveCallback.
     */
    private void saveArticle(int mode) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(R.string.no_network);
            // Without a network, leaving still closes the screen, and unsaved edits are lost.
            if (mode == 2)
                finish();
            return;
        }
        // check
        if (mode == 1) {
            // Checks run in order (cover, title, content, category) and only the first missing
            // field is reported.
            if (TextUtils.isEmpty(article.getBigPicture())) {
                showToast(R.string.tip_input_cover);
                return;
            } else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                showToast(R.string.tip_input_title);
                return;
            } else if (TextUtils.isEmpty(editor.getHtml())) {
                showToast(R.string.tip_input_content);
                return;
            } else if (article.getColumnList() == null || article.getColumnList().isEmpty()) {
                showToast(R.string.tip_input_category);
                return;
            }
        }
        // compare
        article.setTitle(titleEdit.getText().toString());
        // Word count and description are copied from the editor on every save attempt, including
        // ones that later stop at the limit or the change check.
        article.setWordsCount(editor.getWordsCount());
        article.setDesc(editor.getDesc());
        if (mode == 2) {
            if (originalArticle != null) { // 已有文章，检查是否有变化
                // The article counts as unchanged only if all five match: columns, icd list, cover
                // URL, title text, and editor HTML against originalHtml. In that case the screen
                // closes without uploading.
                if (NetworkUtils.isListEqual(article.getColumnList(), originalArticle.getColumnList())
                        && NetworkUtils.isListEqual(article.getIcdList(), originalArticle.getIcdList())
                        && Objects.equals(article.getBigPicture(), originalArticle.getBigPicture())
                        && Objects.equals(titleEdit.getText().toString(), originalArticle.getTitle())
                        && Objects.equals(editor.getHtml(), originalHtml)) { // 没有变化
                    finish();
                    return;
                }
            } else { // 新文章，检查是否有非空内容
                // A new article with no lists set, no cover, an empty title and empty editor HTML
                // is dropped without saving.
                if (article.getColumnList() == null && article.getIcdList() == null
                        && TextUtils.isEmpty(article.getBigPicture())
                        && TextUtils.isEmpty(titleEdit.getText().toString())
                        && TextUtils.isEmpty(editor.getHtml())) {//空文章
                    finish();
                    return;
                }
            }
        }
        // request
        if (editor.getWordsCount() > 5000) {
            // More than 5000 words refuses the save before any upload; in mode 2 the screen still
            // closes.
            showToast(R.string.the_text_exceeds_the_limit);
            if (mode == 2)
                finish();
            return;
        }
        String stylePart = editor.getStyle();
        String html = editor.getHtml();
        if (!TextUtils.isEmpty(html)) {
            // Builds a full HTML page: a fixed base stylesheet plus the editor's own style rules,
            // with the body inside the div whose id loadData later looks up. loadData reads back
            // the first style element and that div, so both sides have to keep the same structure.
            html = "<html>\n" +
                    "<head>\n" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
                    "<meta http-equiv=\"Content-Style-Type\" content=\"text/css\" />\n" +
                    "<meta name=\"Generator\" content=\"Cocoa HTML Writer\" />\n" +
                    "<title></title>\n" +
                    "<style type=\"text/css\">\n" +
                    "p.p1 {line-height: 20.0px; font: 18.0px; color: #000000; -webkit-text-stroke: #000000; min-height: 18.5px}\n" +
                    "span.s1 {font-weight: normal; font-style: normal; font-size: 18.00px; font-kerning: none}" +
                    stylePart +
                    "</style>\n" +
                    "</head>\n" +
                    "<body bgcolor=\"#FFFFFF\">\n" +
                    "<div id=\"yibaoH5Description\"><span class=\"s1\">" +
                    html +
                    "</span></div>\n" +
                    "</body>\n" +
                    "</html>";
            // The editor is given the wrapped page, and ArticleSaveCallback stores this same
            // string as originalHtml.
            editor.setHtml(html);
        }
        // When the editor HTML is empty it is not wrapped, so an empty byte array is uploaded.
        byte[] fileData = html.getBytes();
        if (fileData != null) {
            // An existing content path is reused so the save overwrites the same stored object.
            // Otherwise a new key under articleContent/ is built from the MD5 of "txt", a
            // timestamp and the session user id.
            String filePath = article.getContent();
            if (TextUtils.isEmpty(filePath)) {
                filePath = "articleContent/" + Md5Utils.md5Hex("txt" + DateUtils.getTimestamp() + getSession().getString("userId"));
            }
            // The upload result drives the rest of the save, including the server request and the
            // finish in mode 2.
            ossUploader.upload(filePath, fileData, new ArticleSaveCallback(this, html, mode));
        }
    }

    /**
     * Uploads a local image and, on success, either sets it as the article cover (isCoverPic true)
     * or inserts it into the editor. Failures only show a toast.
     */
    private void uploadCover(String localPath, boolean isCoverPic) {
        String remotePath;
        String picPrefix = "https://" + getSession().getString("edu_oss_port") + "/";
        if (isCoverPic && !TextUtils.isEmpty(article.getBigPicture()) && article.getBigPicture().startsWith(picPrefix))
            remotePath = article.getBigPicture().substring(picPrefix.length());
        else
            remotePath = "articlePic/" + Md5Utils.md5Hex("img" + DateUtils.getTimestamp() + getSession().getString("userId"));

        ossUploader.uploadFile(remotePath, localPath, new OssUploader.OssCallback() {
            @Override
            public void onFailure(String code) {
                showToast(R.string.upload_failed);
            }

            @Override
            public void onError(String message) {
                showToast(R.string.upload_failed);
            }

            @Override
            public void onSuccess(String path, byte[] data) {
                // Public URL: the session's storage host plus the key reported by the uploader.
                final String picUrl = "https://" + getSession().getString("edu_oss_port") + "/" + path;
                if (isCoverPic) { // 设置文章封面
                    File file = new File(localPath);
                    // The local cover file is deleted once uploaded, and the media scan lets the
                    // gallery drop it.
                    file.delete();
                    MediaScannerConnection.scanFile(ArticleEditActivity.this, new String[]{localPath}, new String[]{"image/*"}, null);
                    article.setBigPicture(picUrl);
                    ImageLoader.load(coverImage, picUrl, R.drawable.image_default);
                    coverPlaceholder.setVisibility(View.GONE);
                    coverPreview.setVisibility(View.VISIBLE);
                } else { // 上传编辑器图片
                    // Non-cover uploads, used for camera photos, go straight into the article
                    // body.
                    editor.insertImage(picUrl);
                }
            }
        });
    }

    /**
     * Uploads several images through one callback; each success inserts that image's URL into the
     * editor, and each failure only shows a toast.
     */
    private void uploadEditorImages(List<String> pathList) {
        ossUploader.uploadFiles(pathList, new OssUploader.OssCallback() {
            @Override
            public void onFailure(String code) {
                showToast(R.string.upload_failed);
            }

            @Override
            public void onError(String message) {
                showToast(R.string.upload_failed);
            }

            @Override
            public void onSuccess(String path, byte[] data) {
                String picUrl = "https://" + getSession().getString("edu_oss_port") + "/" + path;
                editor.insertImage(picUrl);
            }
        });
    }

    /**
     * Runs two steps in order: it fetches the article record by id, then downloads the HTML body
     * from the record's content path. The editor and originalHtml are filled only after the
     * download succeeds.
     */
    private void loadData() {
        ArticleRequest request = new ArticleRequest(this, 0);
        request.setArticleId(originalArticle.getArticleId());
        request.setResultCallback(new HttpRequest.ResultCallback<ArticleItem>() {
            @Override
            public void onFailure(String code, String message, int method) {
                showMessage(message);
            }

            @Override
            public void onSuccess(String code, String message, ArticleItem data) {
                // The fetched record replaces the intent copy as the snapshot for the change
                // check.
                originalArticle = data;
                classifyHint.setVisibility(data.getColumnList().isEmpty() ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(data.getBigPicture())) {
                    ImageLoader.load(coverImage, data.getBigPicture(), R.drawable.image_default);
                    coverPlaceholder.setVisibility(View.GONE);
                    coverPreview.setVisibility(View.VISIBLE);
                }
                titleEdit.setText(data.getTitle());
                if (originalArticle != null) {
                    String contentPath = originalArticle.getContent();
                    if (!TextUtils.isEmpty(contentPath)) {
                        // Content is downloaded only when the record has a content path; otherwise
                        // the editor keeps its current content.
                        ossUploader.download(originalArticle.getContent(), new OssUploader.OssCallback() {
                            @Override
                            public void onFailure(String code) {
                                showMessage(code);
                            }

                            @Override
                            public void onSuccess(String path, byte[] data) {
                                // The stored page is decoded as UTF-8, matching the charset
                                // declared in the head that saveArticle writes.
                                String htmlContent = new String(data, StandardCharsets.UTF_8);
                                Element document = HtmlParser.parse(htmlContent);

                                // Only the first style element is used; its rules become the
                                // editor's style part and are written back into the head on the
                                // next save.
                                Element styleElement = document.getElementsByTag("style").first();
                                if (styleElement != null) {
                                    editor.setStyle(styleElement.html());
                                }

                                Element bodyElement = document.getElementById("yibaoH5Description");
                                if (bodyElement != null) {
                                    ArrayList<Element> imgList = bodyElement.select("img");
                                    // A body with no visible text and no images is skipped. The
                                    // editor keeps its current content and originalHtml keeps its
                                    // earlier value.
                                    if (TextUtils.isEmpty(RichEditor.getPlainText(bodyElement.html())) && imgList.isEmpty())
                                        return;
                                    editor.setHtml(bodyElement.html());
                                    // The baseline is taken from the editor after loading rather
                                    // than from the raw div HTML, so an unchanged article compares
                                    // equal in saveArticle.
                                    originalHtml = editor.getHtml();
                                }
                            }

                            @Override
                            public void onError(String message) {
                                showMessage(message);
                                // A download error closes the screen, while onFailure above only
                                // shows the code.
                                finish();
                            }
                        });
                    }
                }
            }
        });
        request.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // The working copy is a clone, so edits to article leave the snapshot used by the
                // change check untouched. If no record is available, an empty article is used.
                if(originalArticle != null)
                    article = originalArticle.clone();
                else
                    article = new ArticleItem();
            }
        });
        request.execute(true);
    }
}
