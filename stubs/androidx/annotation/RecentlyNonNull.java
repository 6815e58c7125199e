// Stand-in for the RecentlyNonNull annotation that Google's SDK builds emit, which no registry serves: it marks nothing but what androidx.annotation.NonNull marks.
package androidx.annotation;

public @interface RecentlyNonNull {
}
