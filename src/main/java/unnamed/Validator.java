/*
 * Offers two static checks on user input, isValidEmail and isValidPhone, plus a small holder for a
 * MenuScreen and a retry count. isValidEmail applies a chain of rejection rules in order and
 * prints a reason for most of them.
 */
package unnamed;

public class Validator
{

private MenuScreen account;
private int retries;

public Validator(MenuScreen account, int retries)
{
	this.account = account;
	this.retries = retries;
}

	public final MenuScreen getAccount(){
		return account;
	}
	
	public final int getRetries(){
		return retries;
	}
 
public Validator()
{

}


 public static boolean isValidEmail(String email) {
    //we check if the e-mail is null or empty
    if (email == null || email.length() == 0)
        return false;
    //the @ character must exist in the email
    if (email.indexOf("@") == -1)
        return false;
    if (email.indexOf(" ") != -1)
        return false;

    int length = email.length();
    int pos_s = email.indexOf("@");
    String prefix = email.substring(0, pos_s);
    String suffix = email.substring(pos_s + 1, length);
    if (prefix.length() == 0 || suffix.length() == 0) {
        System.out.println("only @ is");
        return false;
    }

  
    if(email.charAt(pos_s-1) == '.'){
    	System.out.println(".(dot) before @(at)");
    	return false;
    }
    
    if(email.charAt(pos_s+1) == '.'){
    	System.out.println("@.");
    	return false;
    }
    
    if(suffix.indexOf(".") == -1){
        System.out.println("no dot(.)");
        return false;
    }
    
    //no two dots in a row after @
     for(int i=0, duplicate=0;i<suffix.length();i++){
     	char nowChar = suffix.charAt(i);
     	if(nowChar=='.' && nowChar==duplicate){
     		System.out.println("find .. (2 dots) in @>");
     		return false;
     	}
     	duplicate = nowChar;
     }    
    //no 2 @
    if(suffix.indexOf("@")!=-1){
      System.out.println("find 2 @");
      return false;
    }

    //find the last dot of the suffix
    int s = 0;
    int i;
    // Walks from dot to dot to find the last one. For the suffix ex.com, i goes 0 then 2, and the
    // search from 3 returns -1, so sbegin is com. The search starts at i + 1, which is sound
    // because a leading dot was already rejected.
    for (i = 0; true; ) {
        s = suffix.indexOf(".", i + 1);
        if (s == i || s == -1) {
            break;
        }
        i = s;
    }

    String sbegin = suffix.substring(i + 1);
    if (sbegin.length() <= 1 || sbegin.length() >= 6)
    {
        System.out.println("prefix not 2-5 chars");
        return false;
    }

    char c_last = 's';
    for (i = 0; i < length; ++i) {
        char c = email.charAt(i);
        if ((c < '0' || c > '9')
            && (c < 'A' || c > 'Z')
            && (c < 'a' || c > 'z')
            && c != '.'
            && c != '-'
            && c != '_'
            && i != pos_s)
        {
            System.out.println("not valid chars");
            return false;
        }
        if ((c == '.') && (c == c_last)) {
            System.out.println("find .. (2 dots)");
            return false;
        }

        c_last = c;
    }

    return true;
}


/**
 * Keeps only the digits and accepts 10 or more of them. For example, (555) 123-4567 has 10 digits
 * and passes. phoneNumber must not be null.
 */
public static boolean isValidPhone(String phoneNumber)
{
	boolean validForUSNumber = false;
	StringBuffer newPhnStrBuffer =new StringBuffer(phoneNumber.length());
	for(int i=0;i<phoneNumber.length();i++){
		char c = phoneNumber.charAt(i);
		if(c>='0'&&c<='9'){
			newPhnStrBuffer.append(c);
		}		
	}
	
	if(newPhnStrBuffer.toString().length() >= 10){
		validForUSNumber = true;
	}


	return validForUSNumber;
}

}
