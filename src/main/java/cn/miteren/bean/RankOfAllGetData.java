/*
 * Holds one user's ranking row: name, right rate and test count.
 */
package cn.miteren.bean;

public class RankOfAllGetData {
    public String Username;
    public double RightRate;
    public int TestCount;
}
