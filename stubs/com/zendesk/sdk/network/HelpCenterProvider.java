/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.network.HelpCenterProvider: serves help-center
 * categories, sections and articles from a small data file shipped with the stand-ins,
 * zendesk/help_center.json, read from the class path or else from stubs/zendesk/help_center.json
 * under the working directory. Search matches every word of the query in an article's title or text.
 */
package com.zendesk.sdk.network;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class HelpCenterProvider {
    static final String RESOURCE = "zendesk/help_center.json";

    /** The data file's shape. */
    private static final class Content {
        List<CategoryData> categories;
        List<SectionData> sections;
        List<ArticleData> articles;
    }

    private static final class CategoryData {
        Long id;
        String name;
    }

    private static final class SectionData {
        Long id;
        @SerializedName("category_id") Long categoryId;
        String name;
    }

    private static final class ArticleData {
        Long id;
        @SerializedName("section_id") Long sectionId;
        String title;
        String body;
    }

    private Content content;

    HelpCenterProvider() {
    }

    public void getSections(Long categoryId, ZendeskCallback<List<Section>> callback) {
        final Content content = content(callback);
        if (content == null) {
            return;
        }
        if (category(content, categoryId) == null) {
            Callbacks.error(callback, "Category not found: " + categoryId);
            return;
        }
        final List<Section> result = new ArrayList<>();
        for (SectionData section : content.sections) {
            if (Objects.equals(section.categoryId, categoryId)) {
                result.add(new Section(section.id, section.name));
            }
        }
        Callbacks.success(callback, result);
    }

    public void getArticles(Long sectionId, ZendeskCallback<List<Article>> callback) {
        final Content content = content(callback);
        if (content == null) {
            return;
        }
        if (section(content, sectionId) == null) {
            Callbacks.error(callback, "Section not found: " + sectionId);
            return;
        }
        final List<Article> result = new ArrayList<>();
        for (ArticleData article : content.articles) {
            if (Objects.equals(article.sectionId, sectionId)) {
                result.add(article(article));
            }
        }
        Callbacks.success(callback, result);
    }

    public void getArticle(Long articleId, ZendeskCallback<Article> callback) {
        final Content content = content(callback);
        if (content == null) {
            return;
        }
        for (ArticleData article : content.articles) {
            if (Objects.equals(article.id, articleId)) {
                Callbacks.success(callback, article(article));
                return;
            }
        }
        Callbacks.error(callback, "Article not found: " + articleId);
    }

    /**
     * Matching here runs in memory: each lowercased, whitespace-split query word must appear as a
     * substring of the title plus the body with tags replaced by spaces, and hits come back in the
     * data file's order; the real SDK sends the query to the Help Center search API instead. For
     * example, "Reset  PIN" gives the words "reset" and "pin", and an article matches only if both
     * appear. A blank or null query gives an empty list, not an error.
     */
    public void searchArticles(HelpCenterSearch search, ZendeskCallback<List<SearchArticle>> callback) {
        final Content content = content(callback);
        if (content == null) {
            return;
        }
        final List<String> words = new ArrayList<>();
        if (search != null && search.getQuery() != null) {
            for (String word : search.getQuery().toLowerCase(Locale.ROOT).split("\\s+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
        }
        final List<SearchArticle> result = new ArrayList<>();
        if (!words.isEmpty()) {
            for (ArticleData article : content.articles) {
                final SectionData section = section(content, article.sectionId);
                if (search.getSectionId() != null && !Objects.equals(search.getSectionId(), article.sectionId)) {
                    continue;
                }
                if (search.getCategoryId() != null
                        && (section == null || !Objects.equals(search.getCategoryId(), section.categoryId))) {
                    continue;
                }
                final String text = (nonNull(article.title) + " " + nonNull(article.body).replaceAll("<[^>]*>", " "))
                        .toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) {
                    if (!text.contains(word)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    result.add(new SearchArticle(article(article)));
                }
            }
        }
        Callbacks.success(callback, result);
    }

    /** The help-center content, or null after handing the callback an error (no identity, no data). */
    private Content content(ZendeskCallback<?> callback) {
        if (Callbacks.identity() == null) {
            Callbacks.error(callback, Callbacks.NO_IDENTITY);
            return null;
        }
        synchronized (this) {
            if (content == null) {
                try {
                    content = load();
                } catch (IOException | JsonParseException e) {
                    Callbacks.error(callback, "Help center content could not be read: " + e.getMessage());
                    return null;
                }
            }
            return content;
        }
    }

    private static Content load() throws IOException {
        InputStream in = HelpCenterProvider.class.getClassLoader() == null ? null
                : HelpCenterProvider.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in == null) {
            in = new FileInputStream(new File(System.getProperty("user.dir"), "stubs/" + RESOURCE));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            final Content content = new Gson().fromJson(reader, Content.class);
            if (content == null) {
                throw new IOException("empty file");
            }
            if (content.categories == null) {
                content.categories = new ArrayList<>();
            }
            if (content.sections == null) {
                content.sections = new ArrayList<>();
            }
            if (content.articles == null) {
                content.articles = new ArrayList<>();
            }
            return content;
        }
    }

    private static CategoryData category(Content content, Long categoryId) {
        for (CategoryData category : content.categories) {
            if (Objects.equals(category.id, categoryId)) {
                return category;
            }
        }
        return null;
    }

    private static SectionData section(Content content, Long sectionId) {
        for (SectionData section : content.sections) {
            if (Objects.equals(section.id, sectionId)) {
                return section;
            }
        }
        return null;
    }

    private static Article article(ArticleData data) {
        return new Article(data.id, data.title, data.body);
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
