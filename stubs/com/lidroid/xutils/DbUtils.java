// Stand-in for xUtils 2's database handle (DbUtils): only the type is used, by a field of
// MyApplication that nothing reads, so it has no members.
package com.lidroid.xutils;

public class DbUtils {
}
