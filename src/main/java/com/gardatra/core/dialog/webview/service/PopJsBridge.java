/*
 * Empty class with no members, so it carries no behavior.
 */
package com.gardatra.core.dialog.webview.service;

public class PopJsBridge {
}
