/*
 * Validates the registration form on click: it copies four trimmed fields into shared strings on
 * the Register screen, then checks account, password and confirmation in that order for being
 * empty and for a length of 3 to 14 characters, showing a toast for the first failure. Only when
 * every length passes are the pattern results and the equality of the two passwords consulted, and
 * only then is register.register called. RegisterRunnable later reads str_account and str_password
 * from the same Register object, so these assignments must happen before it runs.
 */
package com.altara.phone.ui;

import android.view.View;
import android.widget.Toast;

import com.zenvator.doctor.R;

class RegisterClickListener implements View.OnClickListener
{
	final  Register register;
	
	RegisterClickListener(Register register)
	{
		this.register = register;
	}

	@Override
	public void onClick(View v) {
			// Trimming comes before every check, so a field of only spaces counts as empty and
			// surrounding spaces never count toward the length limits.
			register.str_account = register.account.getText() .toString().trim();
		    register.str_email= register.email.getText() .toString().trim();
			register.str_password = register.password.getText().toString().trim();
			register.str_pwd_confirm= register.pwd_confirm.getText().toString().trim();
			boolean flag_email=false;
			boolean flag_pwd=false;
			boolean flag_pwd_confirm=false;
			
			
			// The account is matched against ACCOUNT_TYPE and both password fields against
			// PASSWORD_TYPE; all three results are computed up front but read only after every
			// length check passes.
			flag_email=register.matcher(register.str_account, Register.ACCOUNT_TYPE);
			flag_pwd=register.matcher(register.str_password, Register.PASSWORD_TYPE);
			flag_pwd_confirm=register.matcher(register.str_pwd_confirm, Register.PASSWORD_TYPE);
			
			
			
			
			
			// The checks form one chain, so only the first failing rule shows a toast; for
			// example, a 2-character account with an empty password reports only the account
			// minimum length.
			if (register.str_account.isEmpty()) {
				Toast.makeText(register.getBaseContext(), R.string.null_register_uid,Toast.LENGTH_SHORT).show();
			}
			else if(register.str_account.length()<3){
				Toast.makeText(register.getBaseContext(), R.string.register_uid_min_length,Toast.LENGTH_SHORT).show();
			}
			else if(register.str_account.length()>14){
				Toast.makeText(register.getBaseContext(), R.string.register_uid_max_length,Toast.LENGTH_SHORT).show();
			}
			
			else if (register.str_password.isEmpty()) {
				Toast.makeText(register.getBaseContext(), R.string.null_register_pwd,Toast.LENGTH_SHORT).show();
			}
			else if(register.str_password.length()<3){
				Toast.makeText(register.getBaseContext(), R.string.register_pwd_min_length,Toast.LENGTH_SHORT).show();
			}
			else if(register.str_password.length()>14){
				Toast.makeText(register.getBaseContext(), R.string.register_pwd_max_length,Toast.LENGTH_SHORT).show();
			}
			else if (register.str_pwd_confirm.isEmpty()) {
				Toast.makeText(register.getBaseContext(), R.string.null_register_pwd_confirm,Toast.LENGTH_SHORT).show();
			}
			else if(register.str_pwd_confirm.length()<3){
				Toast.makeText(register.getBaseContext(), R.string.register_pwd_confirm_min_length,Toast.LENGTH_SHORT).show();
			}
			else if(register.str_pwd_confirm.length()>14){
				Toast.makeText(register.getBaseContext(), R.string.register_pwd_confirm_max_length,Toast.LENGTH_SHORT).show();
			}
			else {
				//验证密码
				if(flag_pwd!=true){
					// Reached for a password of valid length that fails the pattern; show is
					// called with the false flag and the password type.
					register.show(flag_pwd, Register.PASSWORD_TYPE);
				}
				//验证确认密码
				else if (flag_pwd_confirm!=true){
					register.show(flag_pwd_confirm, Register.PASSWORD_TYPE);
				}
				//两次输入密码是否一致
				else if(!register.str_password.equals( register.str_pwd_confirm)){//java对象地址比较“==” ; 对象内容比较 equals()
					Toast.makeText(register.getBaseContext(), R.string.valid_pwd_diff,Toast.LENGTH_SHORT).show();
					
				}
				
				else {
					//注册
					register.register(register.show(flag_email, Register.ACCOUNT_TYPE),true,flag_pwd);
					
				}
		}
			
		}
	}
