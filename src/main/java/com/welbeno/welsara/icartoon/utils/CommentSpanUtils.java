/*
 * Turns comment text into styled spans for display, and into link markup for sending. Emoji
 * definitions are read from an asset list into two shared static collections: a name-to-path map
 * and a list of ChatEmoji. The asset manager kept from that read is used by every later bitmap
 * load. buildCommentContent is the main path: it strips some tokens, then splits the text around
 * link tokens of the form [url:...]《title》. It sends the plain pieces through sensitive-word
 * masking and toEmojiSpannable, and turns each link into a colored clickable span after decrypting
 * its address. buildComicLinkSpan and buildComicLinks produce and rebuild unencrypted link markup,
 * and replaceLinkTags encrypts its addresses.
 */
package com.welbeno.welsara.icartoon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ChatEmoji;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.comment.SensitiveWordFilter;
import com.welbeno.welsara.icartoon.view.draweetextview.DraweeSpanHelper;
import com.welbeno.welsara.icartoon.view.spannable.TextDrawable;
import com.cytatro.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentSpanUtils {

    /**
     * Assigned only in readEmojiFile, and the asset-based span builders open files through it, so
     * an emoji file read must happen before them.
     */
    private static AssetManager assetManager;
    /**
     * Maps emoji name to asset path and is filled by loadEmojis; a later line with the same name
     * overwrites the earlier path.
     */
    private static HashMap<String, String> emojiPaths = new HashMap<String, String>();
    /**
     * Every parsed emoji in file order, duplicates included; toEmojiSpannable treats an empty list
     * as not yet loaded.
     */
    public static List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
    public static String emojiBaseUrl = "http://image.comics.example/file/emot/";

    /**
     * Each line is expected as path,name: split[0] becomes the path and split[1] the name, and
     * fields after the second are ignored. A line with no comma makes split[1] throw, which stops
     * the remaining lines from loading.
     */
    private static void loadEmojis(List<String> readEmojis) {
        if (readEmojis != null) {
            for (String single : readEmojis) {
                ChatEmoji chatEmoji = new ChatEmoji();
                String[] split = single.split(",");
                emojiPaths.put(split[1], split[0]);
                chatEmoji.setName(split[1]);
                chatEmoji.setPath(split[0]);
                emojis.add(chatEmoji);
            }
        }
    }

    /**
     * Scales the bitmap to a 25dp square and covers the whole name text with it, so the name stays
     * in the text while the image is drawn; an empty name gives null.
     */
    public static SpannableString createBitmapSpan(Context context, Bitmap input, String name) throws IOException {
        if (StringUtils.isEmptyString(name)) return null;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(input, ToastHelper.getInstance().dp2px(25), ToastHelper.getInstance().dp2px(25), true);
        ImageSpan imageSpan = new ImageSpan(context, scaledBitmap);
        SpannableString spannableString = new SpannableString(name);
        // Span到占位符
        spannableString.setSpan(imageSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Works like createBitmapSpan, but decodes the bitmap from an asset path; the stream is closed
     * even if decoding throws.
     */
    public static SpannableString createAssetSpan(Context context, String emojiPath, String label) throws IOException {
        if (StringUtils.isEmptyString(label)) return null;
        InputStream emojiStream = assetManager.open(emojiPath);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(emojiStream);
        } finally {
            emojiStream.close();
        }
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, ToastHelper.getInstance().dp2px(25), ToastHelper.getInstance().dp2px(25), true);
        ImageSpan imageSpan = new ImageSpan(context, newBitmap);
        SpannableString spannableString = new SpannableString(label);
        // Span到占位符
        spannableString.setSpan(imageSpan, 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }



    // 匹配的是所有样式符合类似[/小黄脸]的字符串，并不一定是已经支持的表情
    private static void applyEmojiSpans(Context context,SpannableString tvContentSpan, Pattern p, int prefixHacking) throws Exception {
        // First pass: each [/name] match whose name is in emojiPaths gets a 50dp image span, and
        // unknown names stay as plain text. A failure on one match is printed and skipped. Matches
        // that start before prefixHacking are ignored; toEmojiSpannable passes 0, so every match
        // is tried.
        Matcher matcher = p.matcher(tvContentSpan);
        while (matcher.find()) {
            String emojiKey = matcher.group(1);
            if (matcher.start() >= prefixHacking) {
                String emojiPath = emojiPaths.get(emojiKey);
                // 查找一下已经支持的表情，如果是已经支持的才做span
                if (!StringUtils.isEmptyString(emojiPath)) {
                    try {
                        // 替换表情span
                        InputStream inputStream = assetManager.open(emojiPath);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, ToastHelper.getInstance().dp2px(50), ToastHelper.getInstance().dp2px(50), true);
                        ImageSpan imageSpan = new ImageSpan(newBitmap);
                        int start = matcher.start();
                        // The match is [/ plus the name plus ], which is three characters more
                        // than the name. For [/smile] at index 4, end is 4 + 5 + 3 = 12, which is
                        // the match end.
                        int end = start + emojiKey.length() + 3;
                        tvContentSpan.setSpan(imageSpan, matcher.start(), end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // {emoji:xxx}形式的表情加载网络gif
        Pattern emojiPattern = Pattern.compile("\\{emoji:\\S+?\\}");
        // Second pass: each {emoji:name} token becomes an animated 40dp image span that loads
        // emojiBaseUrl + name + .gif, with a white placeholder shown until it arrives. Both passes
        // work on the same text, so their spans sit side by side.
        Matcher matcher1 = emojiPattern.matcher(tvContentSpan);
        while (matcher1.find()){
            try{
                String group = matcher1.group();
                int start = matcher1.start();
                int keyLength = matcher1.group().length();
                int end = start + keyLength;
                LogUtils.debug(group + "  " + start + "  " + end);
                // Strips the wrapper down to the bare name, so {emoji:abc} gives abc.
                String replaceURl = group.replace("{emoji:","").replace("}","");
                Drawable ids = new ColorDrawable(Color.WHITE);
                Object imageSpan = new DraweeSpanHelper.ImageSpanBuilder(emojiBaseUrl + replaceURl + ".gif")
                        .setPlaceholder(ids).setSize(ToastHelper.getInstance().dp2px(40), ToastHelper.getInstance().dp2px(40)).setAnimated(true).build();
                tvContentSpan.setSpan(imageSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * 把评论中链接的地址替换为加密后的形式，并去掉换行
     */
    public static String replaceLinkTags(String comment){
        // Null or empty input gives an empty string rather than null.
        if(TextUtils.isEmpty(comment)) return "";
        String result = comment;
        Pattern pattern = Pattern.compile("\\[url:[\\S]+?\\]《\\S+?\\》");
        Matcher matcher = pattern.matcher(result);
        // Each match's raw address is replaced everywhere in the result, not only at the match.
        // Newlines are removed inside the loop, so text with no link keeps its newlines.
        while (matcher.find()){
            String _source = matcher.group();
            if(TextUtils.isEmpty(_source))continue;
            // Example: [url:{comicId:7}]《T》 leaves {comicId:7} as the address to encrypt.
            String realUrl = _source.replaceAll("\\[url:", "").replaceAll("\\]《\\S+?\\》","");
            String encryptString = AesCipher.encryptWithDefaultKey(realUrl);
            result = result.replace(realUrl, encryptString);
            result = result.replaceAll("\n", "");
        }
        return  result;
    }

    /**
     * 去除emoji字符
     */
    public static String removeEmojiChars(String source){
        StringBuffer filteredStr = new StringBuffer();
        char ch;
        boolean ignoreNext = Boolean.FALSE;
        for (int j = 0; j < source.length(); j++) {
            if (ignoreNext) {
                ignoreNext = false;

                continue;
            }

            ch = source.charAt(j);

            // These are high-surrogate values, so a pair they begin is dropped whole by also
            // skipping the next character; other surrogate pairs pass through unchanged.
            if (ch == 0xd83c || ch == 0xd83d){//忽略代理对的下一个字符

                ignoreNext = true;
                continue;
            }

            boolean isEmojiChar = (ch >= 0x2600 && ch <= 0x26FF)//杂项符号(表情)
                    || (ch > 0x2300 && ch <= 0x23FF)//杂项技术符号(表情)
                    || (ch >= 0x2700 && ch <= 0x27BF);//印刷符号(表情)

            if (!isEmojiChar){
                filteredStr.append(ch);
            }
        }

        return filteredStr.toString();
    }

    /**
     * Reads every line of the emoji.txt asset and, as a side effect, stores the asset manager. Any
     * failure is printed and the lines read so far are returned, so a missing file gives an empty
     * list rather than null. The reader is closed whenever it was opened.
     */
    public static List<String> readEmojiFile(Context context) {
        List<String> result = null;
        BufferedReader br = null;
        try {
            result = new ArrayList<String>();
            assetManager = context.getResources().getAssets();
            InputStream is = assetManager.open("emoji.txt");
            br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = br.readLine()) != null) {
                result.add(line);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != br) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * 描述：解析html和表情.
     *
     * @param tvContent 评论文本
     * @return the spannable string
     */
    public static SpannableString toEmojiSpannable(String tvContent, Context context) {
        // Loads emoji definitions lazily; if the file yields none, the load is repeated on every
        // call.
        if (StringUtils.isEmptyCollection(emojis)) initEmojis(context);
        SpannableString tvContentSpan = null;
        try {
            // fromHtml会处理特殊字符'<' '>' '&' '//' "'"和html标签
            tvContentSpan = new SpannableString(Html.fromHtml(tvContent.replace("\n", "<br/>")));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            tvContentSpan = new SpannableString(tvContent);
        }
        // 表情解析
        Pattern emojiPattern = Pattern.compile("\\[/([^\\]]+)\\]");
        try {
        applyEmojiSpans(context,tvContentSpan, emojiPattern, 0);
        } catch (Exception e) {
            LogUtils.error("dealExpression", e.getMessage());
        }
        return tvContentSpan;
    }

    /**
     * Finds the first {reply:“id”} token, removes it from content and stores the parsed id. For
     * example, hi{reply:“42”} becomes hi with replyUserId 42. The token is removed before parsing,
     * so if the id is not a number the text is still stripped and the next token is tried. With no
     * token, the bean is returned unchanged.
     */
    public static CommentBean parseReplyId(CommentBean commentBean) {
        String hh = commentBean.content;
        Pattern replayIdPatten = Pattern.compile("\\{reply:[\\s\\S]+?\\}");
        Matcher matcher = replayIdPatten.matcher(hh);
        while (matcher.find()){
            try {
                String replyId = matcher.group();
                hh = hh.replace(replyId, "");
                commentBean.content = hh;
                commentBean.replyUserId = Integer.valueOf(replyId.replace("{reply:“", "").replace("”}", ""));
                return commentBean;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return commentBean;
    }

    /**
     * Builds the markup [url:{comicId:ID}]《name》 as text and covers all of it with an image span
     * that draws only 《name》, in the primary color at size 15. The display therefore shows just
     * the title while the text keeps the full markup. For example, id 12 and name A give
     * [url:{comicId:12}]《A》. Either argument empty gives null.
     */
    public static SpannableString buildComicLinkSpan(Context context, String comicId, String comicName){
        if(TextUtils.isEmpty(comicId) || TextUtils.isEmpty(comicName)) return null;
        String comicLink = "[url:"+"{comicId:"+comicId+"}"+"]";
        String showContent = "《"+comicName+"》";
        String totalContent = comicLink+showContent;
        SpannableString span = new SpannableString(totalContent);
        TextDrawable textDrawable = new TextDrawable(context);
        textDrawable.setTextSize(15);
        textDrawable.setText(showContent);
        textDrawable.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        textDrawable.setBounds(0, 0, textDrawable.getIntrinsicWidth(), textDrawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(textDrawable, ImageSpan.ALIGN_BOTTOM);
        span.setSpan(imageSpan, 0, totalContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }


    /**
     * Turns link tokens with encrypted addresses into display text. The part between [url: and 《
     * is decrypted, and a match that decrypts to nothing is skipped. If the decrypted link holds
     * several {comicId:...} tokens, the last one is used.
     */
    private static SpannableStringBuilder buildLinkSpan(final Context context, String orginalContent){
        if(TextUtils.isEmpty(orginalContent))return null;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Pattern linkPattern = Pattern.compile("\\[url:[\\S]+?\\]《\\S+?\\》");
        Pattern comicIdPattern = Pattern.compile("\\{comicId:\\S+?\\}");
        Matcher matcher = linkPattern.matcher(orginalContent);
        while (matcher.find()){
            String _source = matcher.group();
            if(TextUtils.isEmpty(_source)) continue;
            int linkIndex = _source.indexOf("《");
            String encodeString = _source.substring(0, linkIndex);
            encodeString = encodeString.replace("[url:", "").replace("]", "");
            String _link = AesCipher.decryptWithDefaultKey(encodeString);
            if(TextUtils.isEmpty(_link))continue;
            Matcher matcher1 = comicIdPattern.matcher(_link);
            String comicId = null;
            while (matcher1.find()){
                String temp = matcher1.group();
                temp = temp.replace("{comicId:", "").replace("}", "");
                if(TextUtils.isEmpty(temp)) continue;
                comicId = temp;
            }
            String content = _source.substring(linkIndex);
            if(TextUtils.isEmpty(content)) continue;

            // With no comic id, the 《title》 text is appended plain and the next match is tried.
            if(TextUtils.isEmpty(comicId)) {
                SpannableString span1 = new SpannableString(content);
                spannableStringBuilder.append(span1);
                continue;
            }else {
                SpannableString span1 = new SpannableString(content);
                span1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                final String finalComicId = comicId;
                // Clicking opens the comic detail page; context must be an Activity, and a failed
                // cast or launch is caught and printed.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        try {
                            ComicUtils.startComicDetailWithGoto(widget, (Activity) context, finalComicId, "", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Replaces the default link styling without calling it, so no underline is
                        // drawn.
                        ds.setUnderlineText(false);
                    }
                };
                span1.setSpan(clickableSpan, 0, content.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(span1);
            }

            // Stops after the first link that has a comic id; buildCommentContent passes one token
            // at a time, so this only matters for longer input.
            break;
        }

        return spannableStringBuilder;
    }

    /**
     * Rebuilds unencrypted markup, as made by buildComicLinkSpan, into image spans, and drops any
     * text outside the link tokens. The title's 《 》 are stripped here and added back by
     * buildComicLinkSpan.
     */
    public static SpannableStringBuilder buildComicLinks(Context context ,String orginalContent){
        if(TextUtils.isEmpty(orginalContent))return null;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Pattern pattern = Pattern.compile("\\[url:[\\S]+?\\]《\\S+?\\》");
        Matcher matcher = pattern.matcher(orginalContent);
        while (matcher.find()){
            String _source = matcher.group();
            if(TextUtils.isEmpty(_source)) continue;
            int linkIndex = _source.indexOf("《");
            String content = _source.substring(linkIndex);
            content = content.replaceAll("《","");
            content = content.replaceAll("》","");
            String coimcId = _source.substring(0, linkIndex);
            // Example: [url:{comicId:12}] gives 12.
            coimcId= coimcId.replace("[url:{comicId:", "").replace("}", "");
            if(TextUtils.isEmpty(coimcId))continue;
            SpannableString comicSpan = buildComicLinkSpan(context, coimcId, content);
            if(comicSpan != null){
                spannableStringBuilder.append(comicSpan);
            }
        }
        return spannableStringBuilder;
    }


    /**
     * 构建评论内容，考虑表情和链接
     */
    public static SpannableStringBuilder buildCommentContent(Context context, String orginString){
        // Null or empty input gives null, and a null context gives the raw text with no span
        // processing.
        if(TextUtils.isEmpty(orginString))return null;
        if(context == null)return new SpannableStringBuilder(orginString);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // Drops [emoji:...] tokens of up to four word characters before the other conversions.
        String content = TextUtils.isEmpty(orginString)?orginString:orginString.replaceAll("\\[emoji:[\\w]{0,4}\\]", "");
        content = StringUtils.replaceEmojiCodes(content);
        Pattern linkPattern = Pattern.compile("\\[url:[\\S]+?\\]《\\S+?\\》");
        Matcher matcher = linkPattern.matcher(content);
        int end = content.length();
        int lastStart = 0;
        // lastStart marks the end of the previous link. Text before the first link, between links
        // and after the last is masked, emoji-parsed and appended in order. For example,
        // ab[url:X]《C》de gives ab, then the link span for the token, then de.
        while (matcher.find()){
            String _source = matcher.group();
            int startIndex = matcher.start();
            if(lastStart < startIndex){
                String textString = content.substring(lastStart, startIndex);
               spannableStringBuilder.append(toEmojiSpannable(SensitiveWordFilter.getInstance().mask(textString), context));
            }
            lastStart = matcher.end();
            spannableStringBuilder.append(buildLinkSpan(context, _source));
        }
        if(lastStart < end){
            String textString = content.substring(lastStart, end);
            spannableStringBuilder.append(toEmojiSpannable(SensitiveWordFilter.getInstance().mask(textString), context));
        }
        // If nothing was appended, the whole content is processed as one piece.
        if(spannableStringBuilder.length()<=0){
            spannableStringBuilder.append(toEmojiSpannable(SensitiveWordFilter.getInstance().mask(content), context));
        }
        // Every result that gets past the null-context check ends with one space.
        spannableStringBuilder.append(" ");
        return spannableStringBuilder;
    }


    /**
     * 初始化表情
     */
    public static void initEmojis(Context context) {
        // 加载emojis
        List<String> emojiStrings = readEmojiFile(context);
        loadEmojis(emojiStrings);
    }

}
