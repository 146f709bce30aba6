/*
 * Exposes help center lookups as lazy RxJava Singles: sections, articles, a single article and
 * search. Each request is held back until the help center reports it is initialized. Every lookup
 * first cancels the request stored in the shared listener field. Subscribing to the returned
 * Single builds a new request, stores it in that field and runs it at once if initialization was
 * already seen. Otherwise the constructor's subscription runs the stored request when true
 * arrives. Results reach the subscriber through a SubscriberCallback wrapped in a
 * SafeZendeskCallback.
 */
package com.rentenia.dash.app.util.validation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.lib.persist.ValueQuery;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.network.HelpCenterProvider;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;

import rx.functions.Action1;
import rx.Single;
import rx.SingleSubscriber;

import java.util.List;

public final class HelpCenterRepository {
    private final ValueQuery<Boolean> isZendeskInitializedObservable;
    /**
     * Set when the first true arrives and never reset. It is read at subscribe time to decide
     * whether to fetch immediately.
     */
    private boolean initialized;
    /**
     * Holds only the most recently subscribed request. It is shared by every lookup method, by
     * cancel and by the initialization callback.
     */
    private RequestListener listener;
    private final HelpCenterProvider helpCenterProvider;

    public HelpCenterRepository(ValueQuery<Boolean> isZendeskInitializedObservable, HelpCenterProvider helpCenterProvider) {
        this.isZendeskInitializedObservable = isZendeskInitializedObservable;
        this.helpCenterProvider = helpCenterProvider;

        // NonNullTrueFilter lets only true through, so false or null values never mark the
        // repository initialized.
        this.isZendeskInitializedObservable.observe()
            .filter(NonNullTrueFilter.INSTANCE)
            .subscribe(
                new Action1() {
                    @Override
                    public void call(Object it) {
                        onInitialized((Boolean) it);
                    }

                    public final void onInitialized(Boolean ignored) {
                        // A request subscribed before initialization runs here. Its started flag
                        // keeps later true emissions from fetching it again.
                        initialized = true;
                        RequestListener listener = HelpCenterRepository.this.listener;
                        if (listener != null) {
                            listener.execute();
                        }
                    }
                });
    }

    public final Single<List<Section>> getSections(final long id) {

        // Cancelling happens when this method is called, not when the returned Single is
        // subscribed. The new request replaces the field only on subscription.
        RequestListener listener = this.listener;
        if (listener != null) {
            listener.cancel();
        }

        // The factory receives the wrapped callback at subscribe time, so each subscription gets
        // its own SectionsRequest for this id.
        return createSingle(
            new Function1<SafeZendeskCallback<List<Section>>, BaseRequest.SectionsRequest>() {

                @Override
                public final BaseRequest.SectionsRequest invoke(SafeZendeskCallback<List<Section>> it) {
                    return new BaseRequest.SectionsRequest(id, helpCenterProvider, it);
                }
            });
    }

    public final Single<List<Article>> getArticles(final long id) {

        // Same pattern as getSections: cancel the stored request now, then build an
        // ArticlesRequest on subscription.
        RequestListener listener = HelpCenterRepository.this.listener;
        if (listener != null) {
            listener.cancel();
        }

        return createSingle(
            new Function1<SafeZendeskCallback<List<Article>>, BaseRequest.ArticlesRequest>() {
                @Override
                public final BaseRequest.ArticlesRequest invoke(SafeZendeskCallback<List<Article>> it) {
                    return new BaseRequest.ArticlesRequest(id, helpCenterProvider, it);
                }
        });
    }

    /**
     * Follows the same cancel-then-lazy-build pattern, but the Single yields a single Article
     * rather than a list.
     */
    public final Single<Article> getArticle(final long id) {

        RequestListener listener = HelpCenterRepository.this.listener;
        if (listener != null) {
            listener.cancel();
        }

        return createSingle(
                new Function1<SafeZendeskCallback<Article>, BaseRequest.ArticleRequest>() {

                    @Override
                    public final BaseRequest.ArticleRequest invoke(SafeZendeskCallback<Article> it) {
                        return new BaseRequest.ArticleRequest(id, helpCenterProvider, it);
                    }
                });
    }

    public final Single<List<SearchArticle>> searchArticles(final String query, final Long categoryId, final Long sectionId) {
        RequestListener listener = HelpCenterRepository.this.listener;
        if (listener != null) {
            listener.cancel();
        }

        // Built once per call and shared by every subscription to the returned Single. categoryId
        // and sectionId may be null.
        final BaseRequest.SearchRequest.ArticleSearchQuery searchQuery = new BaseRequest.SearchRequest.ArticleSearchQuery(query, categoryId, sectionId);

        return createSingle(
            new Function1<SafeZendeskCallback<List<SearchArticle>>, BaseRequest.SearchRequest>() {

                @Override
                public final BaseRequest.SearchRequest invoke(SafeZendeskCallback<List<SearchArticle>> it) {
                    return new BaseRequest.SearchRequest(searchQuery, helpCenterProvider, it);
                }
            });
    }

    /**
     * Cancels only the stored request without clearing the field. A later execute from the
     * initialization callback is then ignored because the request is marked cancelled.
     */
    public final void cancel() {
        RequestListener listener = this.listener;
        if (listener != null) {
            listener.cancel();
        }
    }

    // Wraps a help center request into a single; the request runs once Zendesk is initialized
    private final <T> Single<T> createSingle(final Function1<? super SafeZendeskCallback<T>, ? extends BaseRequest<T>> requestFactory) {
        return Single.create(new Single.OnSubscribe() {
            @Override
            public void call(Object o) {
                subscribe((SingleSubscriber) o);
            }

            public final void subscribe(final SingleSubscriber subscriber) {
                // An already unsubscribed subscriber creates no request and leaves the stored one
                // in place.
                if (!subscriber.isUnsubscribed()) {
                    final SafeZendeskCallback<T> callback = SafeZendeskCallback.a(new SubscriberCallback(subscriber));
                    // The cast holds because every BaseRequest implements RequestListener.
                    HelpCenterRepository.this.listener = (RequestListener) requestFactory.invoke(callback);
                    // Before initialization nothing runs here; the constructor's subscription
                    // executes this request later.
                    if (initialized) {
                        RequestListener listener = HelpCenterRepository.this.listener;
                        if (listener != null) {
                            listener.execute();
                        }
                    }
                }
            }
        });
    }

    /**
     * Lets the repository start or stop a request without knowing its result type.
     */
    private interface RequestListener {
        void execute();

        void cancel();
    }

    /**
     * Shared lifecycle for a help center call: fetch runs at most once and never after cancel.
     * Subclasses supply only fetch and their own argument.
     */
    private static abstract class BaseRequest<T> implements RequestListener {
        private final HelpCenterProvider provider;
        private final SafeZendeskCallback<T> callback;
        private boolean started;
        private boolean cancelled;

        public static final class SectionsRequest extends BaseRequest<List<Section>> {
            private final long id;

            public SectionsRequest(final long id, HelpCenterProvider helpCenterProvider, SafeZendeskCallback<List<Section>> callback) {
                super(helpCenterProvider, callback);
                this.id = id;
            }

            @Override
            protected void fetch() {
                this.getProvider().getSections(id, (ZendeskCallback) this.getCallback());
            }
        }

        public static final class ArticlesRequest extends BaseRequest<List<Article>> {
            private final long id;

            public ArticlesRequest(final long id, HelpCenterProvider helpCenterProvider, SafeZendeskCallback<List<Article>> callback) {
                super(helpCenterProvider, callback);
                this.id = id;
            }

            @Override
            protected void fetch() {
                this.getProvider().getArticles(this.id, (ZendeskCallback) this.getCallback());
            }
        }

        public static final class ArticleRequest extends BaseRequest<Article> {
            private final long id;

            public ArticleRequest(final long id, HelpCenterProvider helpCenterProvider, SafeZendeskCallback<Article> callback) {
                super(helpCenterProvider, callback);
                this.id = id;
            }

            @Override
            protected void fetch() {
                this.getProvider().getArticle(id, (ZendeskCallback) this.getCallback());
            }
        }

        public static final class SearchRequest extends BaseRequest<List<SearchArticle>> {
            private final ArticleSearchQuery query;

            public SearchRequest(ArticleSearchQuery query, HelpCenterProvider helpCenterProvider, SafeZendeskCallback<List<SearchArticle>> callback) {
                super(helpCenterProvider, callback);
                this.query = query;
            }

            @Override
            protected void fetch() {
                // Null category or section ids from the query are passed to the builder as they
                // are.
                final HelpCenterSearch search = new HelpCenterSearch.Builder().withCategoryId(this.query.categoryId()).withSectionId(this.query.sectionId()).withQuery(this.query.text()).build();
                this.getProvider().searchArticles(search, (ZendeskCallback) this.getCallback());
            }

            public static final class ArticleSearchQuery {
                private final String text;
                private final Long categoryId;
                private final Long sectionId;

                public ArticleSearchQuery(String text, Long categoryId, Long sectionId) {
                    this.text = text;
                    this.categoryId = categoryId;
                    this.sectionId = sectionId;
                }

                public final String text() {
                    return this.text;
                }

                public final Long categoryId() {
                    return this.categoryId;
                }

                public final Long sectionId() {
                    return this.sectionId;
                }

                @Override
                public boolean equals(final Object o) {
                    if (this != o) {
                        if (o instanceof ArticleSearchQuery) {
                            ArticleSearchQuery o2 = (ArticleSearchQuery) o;
                            if (Intrinsics.areEqual((Object) this.text, (Object) o2.text) && Intrinsics.areEqual(this.categoryId, o2.categoryId) && Intrinsics.areEqual(this.sectionId, o2.sectionId)) {
                                return true;
                            }
                        }
                        return false;
                    }
                    return true;
                }

                @Override
                public int hashCode() {
                    // The hash is (hash(text) * 31 + hash(categoryId)) * 31 + hash(sectionId),
                    // with null counting as 0. For example, null text, categoryId 1 and sectionId
                    // 2 give (0 + 1) * 31 + 2 = 33.
                    final String text = this.text;
                    final int textHash = ((text != null) ? text.hashCode() : 0) * 31;
                    final Long categoryId = this.categoryId;
                    final int categoryIdHash = (categoryId != null) ? ((Object) categoryId).hashCode() : 0;
                    final Long sectionId = this.sectionId;
                    return (textHash + categoryIdHash) * 31 + ((sectionId != null) ? ((Object) sectionId).hashCode() : 0);
                }

                @Override
                public String toString() {
                    return "ArticleSearchQuery(text=" + this.text + ", categoryId=" + this.categoryId + ", sectionId=" + this.sectionId + ")";
                }
            }
        }

        private BaseRequest(HelpCenterProvider provider, SafeZendeskCallback<T> callback) {
            this.provider = provider;
            this.callback = callback;
        }

        /**
         * Both the initialization callback and subscribe may call execute, but these guards let
         * fetch run only once.
         */
        public void execute() {
            if (this.cancelled || this.started) {
                return;
            }
            started = true;
            fetch();
        }

        /**
         * Marks the request cancelled so later execute calls do nothing, then calls a() on the
         * callback. Both steps happen whether or not fetch has started.
         */
        public void cancel() {
            cancelled = true;
            callback.a();
        }

        protected abstract void fetch();

        protected final HelpCenterProvider getProvider() {
            return provider;
        }

        protected final SafeZendeskCallback<T> getCallback() {
            return callback;
        }
    }
}
