/*
 * Online game-service contract: sign-in and sign-out, achievements, leaderboards with score fetch
 * and submit, and multiplayer through quick games with optional player bounds, invitations,
 * leaving, a player count, and string messages sent reliably or unreliably.
 */
package com.jalnoza.zombies.interfaces;

public interface IGoogle {
	//Google
	public int getCountPlayers();
	
	public void setMode(int mode);         
	public void sendReliableMessage(String message);  								
	public void sendUnreliableMessage(String message);								
	
	public void signIn();                  
	public void signOut();                 
	public boolean isSignedIn();           
	
	public void showAchievements();        
	public void showLeaderboards();                
	public void showLeaderboard(String board);                
	
	public void getScore(String leaderboard);                   
	public void submitScore(String leaderboard, long score);    
	public void quickGame(int minPlayers, int maxPlayers, long variant); 
	public void quickGame(long variant); 
	public void showInvitations();  
	public void acceptInvitation(); 
	public void invitePlayers();    
	public void leaveGame();                                 

	public void unlockAchievement(String achievement);       


}
