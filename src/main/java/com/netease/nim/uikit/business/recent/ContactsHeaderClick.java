/*
 * Callback interface with two no-argument actions: team click and search click.
 */
package com.netease.nim.uikit.business.recent;

public interface ContactsHeaderClick {
    void clickTeam();

    void clickSearch();
}
