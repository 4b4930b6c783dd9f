package cn.miteren.bean;

/**
 * A cart request: Action 1 adds the products, any other value removes them.
 */
public class AddCartNewBean {
    public int Action;
    public String[] ProductsIds;
    public String username;
}
