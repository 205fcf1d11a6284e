// Stand-in for JPush's Android SDK (cn.jpush.android.api.TagAliasCallback), which the registry does not serve.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to JPushInterface.setAliasAndTags: code 0 means the alias and tags were registered.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
