/*
 * Holds a paged list of accounts, found in page.list, alongside reservation and dispatch counts,
 * with every value kept as a string. The nested classes are non-static, so each instance keeps a
 * reference to its enclosing object.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryAccountListModel implements Serializable {
    public QueryAccountListPageModel page;
    public AccountCountModel accountCount;

    public class QueryAccountListPageModel implements Serializable {
        public ArrayList<AccountListModel> list;

        public class AccountListModel implements Serializable {
            public String accountId;
            public String platformId;
            public String snsId;
            public String avatarUrl;
            public String isFamous;
            public String snsName;
            public String statusId;
            public String platformIcon;
            public String businessHousekeeperCertificationLevel;
            public ArrayList<String> statusReason;
            public String statusName;
            public String isExpire;


            public boolean isRO() {
                // Only the exact string "1" marks a famous account; null and "0" give false.
                return TextUtils.equals(isFamous, "1");
            }

            public boolean is_price_expire() {
                // Null and empty give false, as does any value other than "1".
                return !TextUtils.isEmpty(isExpire) && "1".equals(isExpire);
            }
        }
    }

    public class AccountCountModel implements Serializable {
        public String reserveCount;
        public String dispatchCount;
    }
}
