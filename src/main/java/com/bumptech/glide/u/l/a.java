package com.bumptech.glide.u.l;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Static methods for building {@link e.h.m.d_2}s.
 * 创建 pools：
 * 1.获取对象，先从池中获取，获取不到，再由工厂（d_2）创建
 * 2.释放对象，先交给重置接口（g_2）处理，再放回池中
 */
public final class a {
    /**
     * Shared resetter that leaves the object as it is; one instance serves every type because it
     * never reads its argument.
     */
    private static final g_2<Object> a = new g_2<Object>() {
        @SuppressWarnings("EmptyMethod")
        @Override
        public void a(Object object) {
            // Do nothing.
        }
    };

    /**
     * 创建不做重置的 pool
     *
     * @param pool
     * @param factory
     * @param <T>
     * @return
     */
    private static <T extends f_2> e.h.m.d_2<T> a(
            e.h.m.d_2<T> pool, d_2<T> factory) {
        // Pools of f_2 objects get no reset step, so only the i().b flag changes on release.
        return b(pool, factory, c());
    }

    /**
     * 创建带重置的 pool
     *
     * @param pool
     * @param factory
     * @param resetter
     * @param <T>
     * @return
     */
    private static <T> e.h.m.d_2<T> b(
            e.h.m.d_2<T> pool, d_2<T> factory, g_2<T> resetter) {
        return new e_2<T>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> g_2<T> c() {
        // The unchecked cast cannot fail at use, since the shared resetter ignores its argument
        // whatever its type.
        return (g_2<T>) a;
    }

    /**
     * Returns a pool that uses the provided factory to create new instances
     * when none can be taken from the pool.
     *
     * @param maxSize passed to the underlying pool.
     * @param factory that will be used to create new instances.
     */
    public static <T extends f_2> e.h.m.d_2<T> d(
            int maxSize, d_2<T> factory) {
        return a(new e.h.m.f_2<T>(maxSize), factory);
    }

    /**
     * Returns a list pool of size 20. Lists are cleared when they are released.
     *
     * @see #f(int)
     */
    public static <T> e.h.m.d_2<List<T>> e() {
        return f(20);
    }

    /**
     * Returns a list pool of the given size. Lists are cleared when they are released.
     *
     * @param maxSize passed to the underlying pool.
     * @see #e()
     */
    public static <T> e.h.m.d_2<List<T>> f(int maxSize) {
        return b(
                new e.h.m.f_2<List<T>>(maxSize),
                new d_2<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new g_2<List<T>>() {
                    @Override
                    public void a(List<T> object) {
                        // Clearing on release means a list handed out again holds nothing from its
                        // previous user.
                        object.clear();
                    }
                });
    }

    /*
     * 自定义一个缓存池
     * 对 e.h.m.d_2 做了一层包装：获取时按需创建，释放时先重置
     */
    private static final class e_2<T> implements e.h.m.d_2<T> {
        private final e.h.m.d_2<T> c; //缓存池
        private final d_2<T> a;//接口方法 create()
        private final g_2<T> b;//重置接口

        e_2(e.h.m.d_2<T> pool, d_2<T> factory, g_2<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        /**
         * 1.标记 f_2 对象已被释放
         * 2.交给重置接口处理
         * 3.放回缓存池
         *
         * @param instance The instance to be returned and possibly reused.
         * @return
         */
        @Override
        public boolean a(T instance) {
            // Release passes true to i().b and acquire passes false, so the two calls bracket the
            // time the object spends in the pool.
            if (instance instanceof f_2) {
                ((f_2) instance).i().b(true);
            }
            b.a(instance);//交给 resetter 再次进行处理
            // The reset runs even if the underlying pool does not keep the instance; its result is
            // passed back unchanged.
            return c.a(instance);
        }

        @Override
        public T b() {
            T result = c.b();
            if (result == null) {
                // A null from the pool means nothing was stored, so the factory supplies a fresh
                // object.
                result = a.create(); //当从池子中拿不到对象的时候使用工厂类重新创建一个对象
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Runs for new and pooled objects alike.
            if (result instanceof f_2) {
                ((f_2) result).i().b(false);
            }
            return result;
        }
    }

    /**
     * 可放入池中的对象，获取和释放时会通知其状态验证器
     */
    public interface f_2 {
        c i();
    }

    /**
     * An interface for resetting objects that are released to a pool.
     * 重置对象的接口
     *
     * @param <T> The type of object that will be reset.
     */
    public interface g_2<T> {
        void a(T object);
    }

    /**
     * A factory class that can produce new instances of an object.
     * 创建对象的工厂
     *
     * @param <T> The type of object that will be produced.
     */
    public interface d_2<T> {
        T create();
    }
}
