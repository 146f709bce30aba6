/*
 * Empty marker type through which ActivityPresenter and ConnectionStateManager receive
 * MainActivity.
 */
package com.rentenia.dash.app.activity;

interface ActivityHost {}
