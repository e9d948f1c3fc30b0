/*
 * Base for objects identified by a name, which toString returns and equals compares along with the
 * exact runtime class.
 */
package calravo.sms.documents;

public abstract class NamedValue {
  private String name = null;
   
  public NamedValue(String name){
    this.name = name;
  }
  
  public String toString(){
    return name;
  }
  
  public boolean equals(Object comp){
    if (!this.getClass().getName().equals(comp.getClass().getName())) {
      return false;
    }
    if (!name.equals(((NamedValue)comp).name)) {
      return false;
    }
    return true;
  }    
}
