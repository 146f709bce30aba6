/*
 * Stand-in for the Login with Amazon SDK's authorize request (shrunk into com.amazon.alexa). Caller:
 * com.amazon.alexa.auth.AuthorizationManager.fetchAccessToken, which builds one and hands it to
 * LwaSdk.sendRequest: the scope asked for, the authorizer whose listener gets the result and whether a
 * token already issued is to be replaced. Access tokens are the only kind there is.
 */
package com.amazon.alexa;

public class TokenRequestBuilder {
    final LwaAuthorizer authorizer;
    final TokenRequest tokenRequest;
    final boolean forceRefresh;

    private TokenRequestBuilder(Builder builder) {
        this.authorizer = builder.authorizer;
        this.tokenRequest = builder.tokenRequest;
        this.forceRefresh = builder.forceRefresh;
    }

    public enum TokenType {
        ACCESS_TOKEN
    }

    public static class Builder {
        private final LwaAuthorizer authorizer;
        private TokenRequest tokenRequest;
        private boolean forceRefresh;

        public Builder(LwaAuthorizer authorizer) {
            this.authorizer = authorizer;
        }

        public Builder tokenRequest(TokenRequest tokenRequest) {
            this.tokenRequest = tokenRequest;
            return this;
        }

        public Builder tokenType(TokenType tokenType) {
            return this;
        }

        public Builder setForceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
            return this;
        }

        public TokenRequestBuilder build() {
            return new TokenRequestBuilder(this);
        }
    }
}
