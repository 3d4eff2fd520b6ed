/*
 * Wraps double arithmetic in instance methods; only division can fail.
 */
package samples.packaging.pkging.lib;

public class Calculator{
  public double getProduct(double a,double b)
  {
    return a*b;
  }
  public double getDivision(double a,double b)throws Exception
  {
    // Both 0.0 and -0.0 match, so 5/0 throws rather than returning Infinity.
    if(b==0)
      throw new Exception("Cannot divide by zero");
    return a/b;
  }
  public double getSum(double a,double b)
  {
    return a+b;
  }
  public double getPower(double a,double b)
  {
    return Math.pow(a,b);
  }
  public double getDifference(double a,double b)
  {
    return a-b;
  }
}
