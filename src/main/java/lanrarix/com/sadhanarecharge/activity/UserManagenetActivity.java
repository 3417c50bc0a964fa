/*
 * Reuses the TabPageActivity screen but ignores the "adapter" extra, always showing the three user
 * management tabs.
 */
package lanrarix.com.sadhanarecharge.activity;

import lanrarix.com.sadhanarecharge.adapter.pageadapter.UserPageAdapter;

/**
 * User management: view users, add a user and the transfer report, in tabs.
 */
public class UserManagenetActivity extends TabPageActivity {

    @Override
    void showPages(String adapter) {
        showTabs("User Management", new UserPageAdapter(getSupportFragmentManager(), 3),
                "View User", "Add User", "Transfer Report");
    }
}
