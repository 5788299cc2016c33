package ads.loader;

/**
 * 可克隆的尺寸数据类
 *
 * 关键逻辑：
 * - 提供尺寸值的存储和访问
 * - 实现Cloneable接口以支持对象克隆
 */
public final class CloneableSize implements Cloneable {

    /** 尺寸值 */
    public final int size;


    public int start;
    public int end;

    /**
     * 构造函数
     * 创建CloneableSize实例
     * @param size 尺寸值
     */
    public CloneableSize(int size) {
        this.size = size;
    }

    /**
     * 克隆方法
     * 创建该对象的副本
     * @return 新的CloneableSize对象
     */
    @Override
    public final Object clone() {
        // Object.clone copies start and end as well. Because the class implements Cloneable it
        // does not throw, and the fallback would copy only size.
        try {
            return (CloneableSize) super.clone();
        } catch (CloneNotSupportedException unused) {
            return new CloneableSize(this.size);
        }
    }
}
